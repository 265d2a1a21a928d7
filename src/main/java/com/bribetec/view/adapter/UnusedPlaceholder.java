/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bribetec.view.adapter;

class UnusedPlaceholder {

}
