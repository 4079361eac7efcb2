/*
 * Empty parameter class; it declares no fields or methods.
 */
package com.seldanix.dtovue;

public class VuePageParam {
}
