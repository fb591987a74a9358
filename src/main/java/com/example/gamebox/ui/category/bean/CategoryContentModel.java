/*
 * Serializable holder for one category entry: id, name, icon, describe text and jumpUrl.
 */
package com.example.gamebox.ui.category.bean;

import java.io.Serializable;

public class CategoryContentModel implements Serializable {

    public String id;

    public String name;

    public String icon;

    public String describe;

    public String jumpUrl;

}
