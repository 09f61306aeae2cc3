/*
 * Protobuf-lite enum of application process states, each carrying the wire number that getNumber
 * returns.
 */
package app.procstate;

import com.google.protobuf.Internal;

public enum ApplicationProcessState implements Internal.EnumLite {
  APPLICATION_PROCESS_STATE_UNKNOWN(0),
  FOREGROUND(1),
  BACKGROUND(2),
  FOREGROUND_BACKGROUND(3);

  private static final Internal.EnumLiteMap VALUE_MAP = new Internal.EnumLiteMap() {};

  private final int value;

  private ApplicationProcessState(int value) {
    this.value = value;
  }

  /**
   * Hands out the single shared verifier instance.
   */
  public static Internal.EnumVerifier getVerifier() {
    return ApplicationProcessStateVerifier.INSTANCE;
  }

  /**
   * Returns the number passed to the constructor, so BACKGROUND gives 2.
   */
  @Override
  public final int getNumber() {
    return this.value;
  }

  private static final class ApplicationProcessStateVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new ApplicationProcessStateVerifier();
  }
}
