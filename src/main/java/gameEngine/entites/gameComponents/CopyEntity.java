/*
 * A component that, when Input.GetKeyDown reports the G key, asks the window's current scene to
 * Instantiate its parent GameObject.
 */
package gameEngine.entites.gameComponents;

import gameEngine.entites.GameObject;
import gameEngine.input.Input;
import gameEngine.views.Window;

import org.lwjgl.glfw.GLFW;

public class CopyEntity extends GameComponent{

    Window window = Window.getInstance();
    private GameObject parent;

    public CopyEntity(GameObject parent){
        this.parent = parent;
    }

    /**
     * Returns this same instance rather than a new one, so a "copy" shares the parent field with
     * the original.
     */
    @Override
    public GameComponent copy() {
        return this;
    }

    @Override
    public void update() {
        if(Input.GetKeyDown(GLFW.GLFW_KEY_G)) {
            window.getScene().Instantiate(parent);
            System.out.println(parent.getName() + " copied.");
        }
    }
}
