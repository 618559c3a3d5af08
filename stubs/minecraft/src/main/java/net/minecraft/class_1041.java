// Stand-in for the game's Window: a real GLFW window without a graphics context.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    private final long handle;
    private final int width;
    private final int height;

    public class_1041(int width, int height, String title) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (is there a display?)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not open a window");
        GLFW.glfwShowWindow(handle);
        GLFW.glfwFocusWindow(handle);
        this.width = width;
        this.height = height;
    }

    public long method_4490() {
        return handle;
    }

    /**
     * Keeps the size given at creation, whereas the game's window updates its sizes from GLFW
     * resize callbacks.
     */
    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }

    public void pollEvents() {
        GLFW.glfwPollEvents();
    }

    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }
}
