/*
 * Holds only an empty package-private class with no members.
 */
package com.bribetec.view.adapter;

class Placeholder {

}
