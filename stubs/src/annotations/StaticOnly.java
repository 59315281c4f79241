package annotations;

/**
 * Stand-in for the outside marker annotation: a class with static members only.
 */
public @interface StaticOnly {
}
