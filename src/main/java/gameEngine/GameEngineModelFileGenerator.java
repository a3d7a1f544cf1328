/*
 * Writes the editor's current scene as a plain-text model file, GameEngine.model in the working
 * directory, replacing any earlier one, and prints its path. Each entity with an EntityView gets a
 * block with its id, position, rotation, scale and connected components; the camera comes last.
 */
package gameEngine;

import gameEngine.entites.EditorEntity;
import gameEngine.entites.editorComponents.CameraView;
import gameEngine.entites.editorComponents.ComponentView;
import gameEngine.entites.editorComponents.EntityView;
import gameEngine.scenes.EditorScene;
import gameEngine.views.Window;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;

import org.joml.Vector3f;

public class GameEngineModelFileGenerator {

    public void generate() {
        // Callers must do this while the editor scene is shown, because the cast throws
        // ClassCastException for any other scene type.
        EditorScene scene = (EditorScene) Window.getInstance().getScene();
        StringBuilder model = new StringBuilder();
        // Each entity with a CameraView overwrites this, so only the last one in id order is
        // written; it stays empty when no entity has one, and then nothing is appended.
        String camera = "";
        for (Map.Entry<String, EditorEntity> entry : scene.editorEntities.entrySet().stream()
                .sorted(Comparator.comparing(entry -> Integer.parseInt(entry.getKey()))).toList()) {
            EditorEntity entity = entry.getValue();
            EntityView entityView = entity.getEditorComponent(EntityView.class);
            if (entityView != null) {
                model.append("entity ").append(entry.getKey()).append('\n');
                model.append("  position ").append(format(entity.transform.position)).append('\n');
                model.append("  rotation ").append(format(entity.transform.rotation)).append('\n');
                model.append("  scale ").append(format(entity.transform.scale)).append('\n');
                // Components come in the order they were connected, and EntityView.connect never
                // adds the same view twice.
                for (ComponentView componentView : entityView.getConnectedComponentViews()) {
                    model.append("  component ").append(componentView.connectiontype);
                    // Only views built with a ResourceManager have a meshSprite, so only they add
                    // their chosen path; Move views add their direction name instead, giving for
                    // example "  component Move left".
                    if (componentView.meshSprite != null) {
                        model.append(' ').append(componentView.getSpritePath());
                    }
                    if (componentView.directionText != null) {
                        model.append(' ').append(componentView.directionText.getText());
                    }
                    model.append('\n');
                }
            }
            if (entity.getEditorComponent(CameraView.class) != null) {
                camera = "camera " + format(entity.transform.position) + "\n";
            }
        }
        // The camera line is appended after the loop so it always comes last, whatever its
        // entity's id; for example "camera 120.0 80.0 0.0".
        model.append(camera);

        Path path = Path.of("GameEngine.model").toAbsolutePath();
        try {
            // With no open options, writeString creates the file or truncates an existing one and
            // writes the text as UTF-8.
            Files.writeString(path, model);
        } catch (IOException e) {
            System.err.println("Could not write the model file " + path + ": " + e.getMessage());
            // Returning here means the success message is printed only after a complete write.
            return;
        }
        System.out.println("Model file written: " + path);
    }

    private String format(Vector3f vector) {
        // Java's default float text is used, so (1, 2.5, 0) becomes "1.0 2.5 0.0".
        return vector.x + " " + vector.y + " " + vector.z;
    }
}
