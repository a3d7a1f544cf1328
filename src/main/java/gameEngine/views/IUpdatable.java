/*
 * Anything the editor updates once a frame: it draws itself and reads its input.
 */
package gameEngine.views;

public interface IUpdatable {
    void update();
}
