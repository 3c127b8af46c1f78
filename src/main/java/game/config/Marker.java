/*
 * Empty interface that declares no constants and no methods.
 */
package game.config;

public interface Marker {
}
