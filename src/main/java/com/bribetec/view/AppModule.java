/*
 * Holds the MyApplication instance passed in when the dependency graph is built.
 */
package com.bribetec.view;

public class AppModule
{
    private MyApplication application;

    public AppModule(MyApplication application)
    {
        this.application=application;
    }
}
