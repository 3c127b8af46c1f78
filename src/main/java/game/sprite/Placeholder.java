/*
 * Class with no fields or methods.
 */
package game.sprite;

public class Placeholder {
}
