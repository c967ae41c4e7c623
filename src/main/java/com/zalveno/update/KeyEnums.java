/*
 * Identifies request types; Parser and RequestUrl switch on these constants.
 */
package com.zalveno.update;

public enum KeyEnums {
	TVCheckUpdate
}
