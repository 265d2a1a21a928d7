package com.bribetec.view.models;

/** Ad block (ad1/ad2) of NewsDetail; no member of it is read. */
public class Advertisement {
}
