/*
 * The editor's box for an entity, labelled with its name. Component boxes connected to it are
 * kept here, and their types in the entity's ComponentConnections, once each.
 */
package gameEngine.entites.editorComponents;

import gameEngine.entites.EditorEntity;

import java.util.ArrayList;
import java.util.List;

public class EntityView extends DraggableComponent {
    private final List<ComponentView> connectedComponentViews = new ArrayList<>();

    public EntityView(EditorEntity entity) {
        super(entity, "GameEngine/resources/EntityView.png", 2, entity.getName());
    }

    public void connect(ComponentView componentView) {
        if (!connectedComponentViews.contains(componentView)) {
            connectedComponentViews.add(componentView);
            entity.ComponentConnections.add(componentView.connectiontype);
        }
    }

    public List<ComponentView> getConnectedComponentViews() {
        return connectedComponentViews;
    }
}
