/*
 * Declares an empty class with no fields or methods.
 */
package com.zalveno.qdguanghan.fragment;

public class SearchHotContent {
}
