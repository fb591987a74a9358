/*
 * Serializable holder for a list of category entries plus an is_end flag.
 */
package com.example.gamebox.ui.category.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryDetailModel implements Serializable {

    public List<CategoryContentModel> games;

    public boolean is_end;

}
