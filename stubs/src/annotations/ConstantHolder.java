package annotations;

/**
 * Stand-in for the outside marker annotation: a class that holds constants.
 */
public @interface ConstantHolder {
}
