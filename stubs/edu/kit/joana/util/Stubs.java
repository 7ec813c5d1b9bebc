/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.util;

/**
 * The library stubs a program is analysed against. The stand-in always analyses against the
 * running JDK, whichever value is given.
 */
public enum Stubs {
	JRE_15
}
