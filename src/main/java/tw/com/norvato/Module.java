/*
 * Loads the P11JNI native library and initializes Token once, behind a synchronized flag.
 * initialize must succeed before getInstance, which otherwise throws. A non-zero Token.initialize
 * result leaves the flag false, so a later call retries.
 */
package tw.com.norvato;

public class Module {
  private static boolean initialized=false;
  private static long handle=0;
  private static Module instance;
  private static String version="2.2.20130710";

  public static synchronized boolean initialize() {
    if(initialized)
      return true;
    System.out.println("Real initialize");
    System.loadLibrary("P11JNI");
    if(Token.initialize()!=0)
  	  return false;
    initialized=true;
    return true;
  }

  public static String getVersion() {
	  return version;
  }

  protected Module() {

  }

  public static Module getInstance() {
    if(!initialized)
      throw new RuntimeException("Initialize module first");
    if(instance==null)
      instance=new Module();
    return instance;
  }

  public int [] getTokens() {
    return Token.getTokenIds(0L);
  }

  public Token getToken(int id) {
    return new Token(id);
  }
}
