package c.d.b.a.a;

/**
 * Stand-in for the Play services error "repairable", which the advertising-id stand-in never
 * throws.
 */
public class f_2 extends Exception {
}
