package app.procstate;

import com.google.protobuf.t_2;

public enum ApplicationProcessState implements t_2.a_2 {
  APPLICATION_PROCESS_STATE_UNKNOWN(0),
  FOREGROUND(1),
  BACKGROUND(2),
  FOREGROUND_BACKGROUND(3);

  private static final t_2.b_2 VALUE_MAP = new t_2.b_2() {};

  private final int value;

  private ApplicationProcessState(int value) {
    this.value = value;
  }

  public static t_2.c_2 getVerifier() {
    return EnumValueMap.INSTANCE;
  }

  @Override
  public final int a() {
    return this.value;
  }

  private static final class EnumValueMap implements t_2.c_2 {
    static final t_2.c_2 INSTANCE = new EnumValueMap();
  }
}
