/*
 * Anything placed in a scene: a world transform, the screen transform it is drawn at, and a name
 * that starts as its id.
 */
package gameEngine.entites;

import gameEngine.geometry.Transform;

public class Entity {
    public Transform transform = new Transform();
    public Transform screenTransform = new Transform();
    private String name;

    public Entity(String id) {
        this.name = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
