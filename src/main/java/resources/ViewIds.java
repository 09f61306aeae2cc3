/*
 * Groups int ids into a view set and a style set as public static fields; none is final, so any
 * code can read or replace them.
 */
package resources;

public abstract class ViewIds {
  /**
   * The view ids are not contiguous: A to G run from 0x7F090020 to 0x7F090026, then H resumes at
   * 0x7F09027E, and 0x7F090283, 0x7F090284 and 0x7F090287 are skipped.
   */
  public static int viewIdA = 0x7F090020;
  public static int viewIdB = 0x7F090021;
  public static int viewIdC = 0x7F090022;
  public static int viewIdD = 0x7F090023;
  public static int viewIdE = 0x7F090024;
  public static int viewIdF = 0x7F090025;
  public static int viewIdG = 0x7F090026;
  public static int viewIdH = 0x7F09027E;
  public static int viewIdI = 0x7F09027F;
  public static int viewIdJ = 0x7F090280;
  public static int viewIdK = 0x7F090281;
  public static int viewIdL = 0x7F090282;
  public static int viewIdM = 0x7F090285;
  public static int viewIdN = 0x7F090286;
  public static int viewIdO = 0x7F090288;
  public static int viewIdP = 0x7F090289;
  public static int viewIdQ = 0x7F09028A;

  /**
   * The style ids form one unbroken run from 0x7F090006 to 0x7F09001F, ending just before
   * viewIdA's 0x7F090020.
   */
  public static int styleIdA = 0x7F090006;
  public static int styleIdB = 0x7F090007;
  public static int styleIdC = 0x7F090008;
  public static int styleIdD = 0x7F090009;
  public static int styleIdE = 0x7F09000A;
  public static int styleIdF = 0x7F09000B;
  public static int styleIdG = 0x7F09000C;
  public static int styleIdH = 0x7F09000D;
  public static int styleIdI = 0x7F09000E;
  public static int styleIdJ = 0x7F09000F;
  public static int styleIdK = 0x7F090010;
  public static int styleIdL = 0x7F090011;
  public static int styleIdM = 0x7F090012;
  public static int styleIdN = 0x7F090013;
  public static int styleIdO = 0x7F090014;
  public static int styleIdP = 0x7F090015;
  public static int styleIdQ = 0x7F090016;
  public static int styleIdR = 0x7F090017;
  public static int styleIdS = 0x7F090018;
  public static int styleIdT = 0x7F090019;
  public static int styleIdU = 0x7F09001A;
  public static int styleIdV = 0x7F09001B;
  public static int styleIdW = 0x7F09001C;
  public static int styleIdX = 0x7F09001D;
  public static int styleIdY = 0x7F09001E;
  public static int styleIdZ = 0x7F09001F;
}
