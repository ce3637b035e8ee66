/*
 * Appends a short label for an object: its simple class name, a brace and its identity hash in
 * hex, or "null". When the simple name is empty, the part of the full class name after the last
 * dot is used.
 */
package com.pa.manager.social;

public class ObjectDescriber {

  public static void appendObjectDescription(Object obj, StringBuilder sb) {
    if (obj == null) {
      sb.append("null");
    } else {
      String className = obj.getClass().getSimpleName();
      if (className == null || className.length() <= 0) {
        className = obj.getClass().getName();
        int index = className.lastIndexOf('.');
        if (index > 0) {
          className = className.substring(index + 1);
        }
      }
      sb.append(className);
      sb.append('{');
      sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }
  }

}
