/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.ifc.sdg.core.violations;

/**
 * A flow from a source to a sink that the analysis found.
 */
public interface IIllegalFlow<T> {

	T getSource();

	T getSink();
}
