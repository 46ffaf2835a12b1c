package c.d.b.a.a;

/**
 * Stand-in for the Play services error "not available", which the advertising-id stand-in never
 * throws.
 */
public class e_2 extends Exception {
}
