/*
 * An Entity that owns an ordered list of GameComponents and drives them. initComponents and
 * updateComponents call init and update on each component in the order it was added. addComponent
 * allows one component per concrete class, and getComponent looks a component up by type.
 */
package gameEngine.entites;

import gameEngine.entites.gameComponents.GameComponent;

import java.util.ArrayList;
import java.util.List;

public class GameObject extends Entity{
    public final List<GameComponent> gameComponents = new ArrayList<>();

    public GameObject(String id) {
        super(id);
    }

    public void addComponent(GameComponent component) {
        for (GameComponent existingComponent : gameComponents) {
            // Exact classes are compared, so a second instance of a class already present is
            // dropped with a message, while a subclass of that class can still be added.
            if (existingComponent.getClass().equals(component.getClass())) {
                System.out.println("Component already exists: " + component.getClass().getSimpleName());
                return;
            }
        }
        gameComponents.add(component);
        System.out.println("Component added: " + component.getClass().getSimpleName());
    }

    public void removeComponent(GameComponent component) {
        boolean removed = gameComponents.remove(component);
        if (removed) {
            System.out.println("Component removed: " + component.getClass().getSimpleName());
        } else {
            System.out.println("Component not found: " + component.getClass().getSimpleName());
        }
    }

    public void initComponents() {
        for (GameComponent component : gameComponents) {
            component.init();
        }
    }

    public void updateComponents() {
        for (GameComponent component : gameComponents) {
            component.update();
        }
    }

    /**
     * Uses isInstance, so asking for a supertype returns the first component assignable to it,
     * including subclasses. Returns null when nothing matches.
     */
    public <T extends GameComponent> T getComponent(Class<T> componentClass) {
        for (GameComponent gameComponent : gameComponents) {
            if (componentClass.isInstance(gameComponent)) {
                return componentClass.cast(gameComponent);
            }
        }
        return null;
    }

}
