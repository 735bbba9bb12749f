/*
 * Contract for objects advanced by a step that carries an elapsed value.
 */
package unnamed;

public interface Steppable {
    void step(int elapsed);
}
