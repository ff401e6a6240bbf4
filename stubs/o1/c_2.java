// Stand-in for a two-field holder of the obfuscated libraries; here the UMP form builder (component s, form data t).
package o1;

public final class c_2 {
    public final Object s;
    public Object t;

    public c_2(Object s) {
        this.s = s;
    }
}
