/*
 * Built by MainActivity with its owner; the constructor stores nothing.
 */
package com.example.gamebox.ui.main;

public class MainController {

    public MainController(MainActivity owner) {
    }

}
