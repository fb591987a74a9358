/*
 * Serializable holder for a category's id and name with an innerIsSelected flag.
 */
package com.example.gamebox.ui.category.bean;

import java.io.Serializable;

public class CategoryNameModel implements Serializable {

    public String id;

    public String name;

    public boolean innerIsSelected;

}
