/*
 * Holds three int ids as public static fields that can still be reassigned.
 */
package resources;

public abstract class LayoutIds {
  public static int attrIdA = 0x7f040066;
  public static int attrIdB = 0x7f04016c;
  public static int attrIdC = 0x7f0401cd;
}
