/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.bribetec.view;

class Placeholder
{
}
