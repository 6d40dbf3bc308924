/*
 * Stand-in for the networking library's request priority (the library is served by no registry
 * here). Only the value that the app passes.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
