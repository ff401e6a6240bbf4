// Stand-in for androidx.fragment.app.Fragment.InstantiationException (obfuscated name q_2).
package androidx.fragment.app;

public class q_2 extends RuntimeException {
}
