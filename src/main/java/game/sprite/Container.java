/*
 * Subclass of Widget that adds nothing to Widget's defaults.
 */
package game.sprite;

public class Container extends Widget {
}
