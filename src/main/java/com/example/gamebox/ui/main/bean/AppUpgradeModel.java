/*
 * Upgrade response fields mapped by name; versions are dotted strings, and update_description is
 * itself JSON text holding a title and content.
 */
package com.example.gamebox.ui.main.bean;

import java.io.Serializable;
import java.util.List;

public class AppUpgradeModel implements Serializable {
    public String package_name;
    public String version_name;
    public String min_version;
    public String md5;
    public String download_url;
    public String file_size;
    public List<String> force_update_list;
    public String update_description;
}
