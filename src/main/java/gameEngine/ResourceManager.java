/*
 * The sprite paths the editor offers, in the order they were added.
 */
package gameEngine;

import java.util.ArrayList;
import java.util.List;

public class ResourceManager {
    private final List<String> pathList = new ArrayList<>();

    public void addPath(String path) {
        pathList.add(path);
    }

    public List<String> getPathList() {
        return pathList;
    }
}
