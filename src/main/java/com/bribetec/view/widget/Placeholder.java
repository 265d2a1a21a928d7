/*
 * Empty package-private class with no members or behaviour.
 */
package com.bribetec.view.widget;

class Placeholder {

}
