package selleza.basketball.meta.resources;

/** Wrapper class for the resources directory. */
public final class R {

  private R() {}

  /** Inner class for the res/layout resources. */
  public static final class layout {
    private layout() {}

    public static final int alarm = 0x7f040001;
    public static final int activity_main = 0x7f040000;
  }

  /** Inner class for the res/values styles. */
  public static final class style {
    private style() {}

    public static final int AppBaseTheme = 0x7f070000;
    public static final int AppTheme = 0x7f070001;
  }

  /** Inner class for the view id resources. */
  public static final class id {
    private id() {}

    public static final int btn = 0x7f030000;
    public static final int tv = 0x7f030002;
  }

  /** Inner class for the res/xml resources. */
  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0x7f080002;
  }

  /** Inner class for all the dimensions resource types. */
  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f010000;

    public static final int activity_vertical_margin = 0x7f010001;
  }
}
