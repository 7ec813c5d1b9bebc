package com.ibm.wala.cast.tree;

import java.util.Iterator;

/**
 * Extends the raw Iterable, so iteration yields plain Objects.
 */
public interface CAstTypeDictionary extends Iterable {
  /**
   * return the CAstType corresponding to the type represented by the Java HIL
   * object o, or null if a CAstType object has yet to be created for o.
   * 
   * @param o Java HIL object representing the type
   * @return CAstType value representing the type
   */
  public CAstType getCAstTypeFor(Object o);
  
  public CAstReference resolveReference(CAstReference r);
  
  /**
   * Redeclared here with the raw Iterator return type.
   */
  @Override
  public Iterator iterator();

}
