/*
 * Compile-only stand-in for the SafetyNet module. javac reads it through -sourcepath alone; it is
 * on no class path.
 */
package link.enjoy.global.safe;

public class EnjoySafetyNet {
    public static void setDebug(boolean debug) {
    }
}
