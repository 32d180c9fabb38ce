/*
 * On startup, create opens preferences named after the concrete game class, makes the shared batch
 * and a one-pixel white texture for flat rectangles, and then calls init. After that, render,
 * resize, pause, resume and dispose act only on the current stage and do nothing while none is
 * set.
 */
package var3d.net.center;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import var3d.net.center.freefont.FreePaint;

/**
 * Stand-in for the var3d framework's game class, written from this game's calls on plain libGDX
 * scene2d: one current VStage, cached textures and sounds, FreeType fonts made from the asset
 * font/font.ttf with glyphs added as text needs them, and saved progress in libGDX Preferences.
 */
public abstract class VGame implements ApplicationListener {
    public static VGame game;
    public VListener var3dListener;
    public Preferences save;
    public TextureFilter filter = TextureFilter.Linear;
    float width = 720, height = 1280;
    SpriteBatch batch;
    private VStage stage;
    private Group building;
    private final OrderedMap<String, BitmapFont> fonts = new OrderedMap<>();
    private final ObjectMap<String, Texture> textures = new ObjectMap<>();
    private final ObjectMap<String, Sound> sounds = new ObjectMap<>();
    private Texture white;
    private final ObjectMap<Class<? extends VDialog>, VDialog> dialogs = new ObjectMap<>();
    private final Array<Group> shownDialogs = new Array<>();
    private final ObjectMap<String, Object> userData = new ObjectMap<>();

    public VGame(VListener listener) {
        game = this;
        var3dListener = listener;
    }

    /** The design size of every stage made without one of its own. */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public abstract void init();

    @Override
    public void create() {
        save = Gdx.app.getPreferences(getClass().getName());
        batch = new SpriteBatch();
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        white = new Texture(pixmap);
        pixmap.dispose();
        init();
    }

    @Override
    public void resize(int width, int height) {
        if (stage != null) stage.resize(width, height);
    }

    @Override
    public void render() {
        ScreenUtils.clear(Color.BLACK);
        if (stage == null) return;
        stage.act();
        stage.draw();
    }

    @Override
    public void pause() {
        if (stage != null) stage.pause();
    }

    @Override
    public void resume() {
        if (stage != null) stage.resume();
    }

    @Override
    public void dispose() {
        if (stage != null) stage.dispose();
    }

    /** The first font set is the one labels use. */
    public void setFont(String name, FreePaint paint) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/font.ttf"));
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = paint.size;
        parameter.incremental = true;
        parameter.minFilter = filter;
        parameter.magFilter = filter;
        fonts.put(name, generator.generateFont(parameter));
    }

    /** Disposes the old stage, then makes the new one current and builds it. */
    public void setNewStage(VStage newStage) {
        // The shown layers belonged to the stage being disposed, so the list is emptied; otherwise
        // a later removeDialog would pop a layer of the old stage.
        if (stage != null) stage.dispose();
        shownDialogs.clear();
        stage = newStage;
        Gdx.input.setInputProcessor(newStage);
        newStage.init();
    }

    public VStage getStage() {
        return stage;
    }

    /**
     * While a dialog's init runs, building holds that dialog, so a plain show() in its builder
     * chains lands in the dialog instead of the stage.
     */
    Group showTarget() {
        return building != null ? building : stage.getRoot();
    }

    public UI<VLabel> getLabel(CharSequence text) {
        return new UI<>(this, new VLabel(text, new LabelStyle(fonts.get(fonts.orderedKeys().first()), Color.WHITE)));
    }

    public UI<VButton> getButton(String path) {
        return new UI<>(this, new VButton(getDrawable(path)));
    }

    public UI<VButton> getButton(String path, int split) {
        return new UI<>(this, new VButton(new NinePatchDrawable(getNinePatch(path, split))));
    }

    public UI<Image> getImage(String path) {
        return new UI<>(this, new Image(getTextureRegion(path)));
    }

    /** A flat rectangle of the colour. */
    public UI<Image> getImage(float width, float height, Color color) {
        Image image = new Image(white);
        image.setSize(width, height);
        image.setColor(color);
        return new UI<>(this, image);
    }

    public UI<Image> getImage(NinePatch ninePatch) {
        return new UI<>(this, new Image(ninePatch));
    }

    public UI<Group> getGroup(float width, float height) {
        Group group = new Group();
        group.setSize(width, height);
        return new UI<>(this, group);
    }

    public NinePatch getNinePatch(String path, int split) {
        return new NinePatch(getTexture(path), split, split, split, split);
    }

    public TextureRegion getTextureRegion(String path) {
        return new TextureRegion(getTexture(path));
    }

    public TextureRegionDrawable getDrawable(String path) {
        return new TextureRegionDrawable(getTextureRegion(path));
    }

    private Texture getTexture(String path) {
        Texture texture = textures.get(path);
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(path));
            texture.setFilter(filter, filter);
            textures.put(path, texture);
        }
        return texture;
    }

    public void playSound(String path) {
        Sound sound = sounds.get(path);
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal(path));
            sounds.put(path, sound);
        }
        sound.play();
    }

    public float getCenterX() {
        return stage.getWidth() / 2;
    }

    public float getCenterY() {
        return stage.getHeight() / 2;
    }

    /**
     * Shows the dialog of that class centred over the current stage, on a dimmed layer that takes
     * every touch until it is removed. Each class is built once with init() and reused; show() runs
     * on every showing.
     */
    public <T extends VDialog> T showDialog(Class<T> type) {
        // Dialogs are kept across stage changes, so a reused dialog keeps whatever state its last
        // showing left, and only show() runs again.
        VDialog dialog = dialogs.get(type);
        if (dialog == null) {
            try {
                dialog = ClassReflection.newInstance(type);
            } catch (ReflectionException e) {
                throw new GdxRuntimeException(e);
            }
            building = dialog;
            dialog.init();
            building = null;
            dialogs.put(type, dialog);
        }
        Group layer = new Group();
        getImage(stage.getFullWidth(), stage.getFullHeight(), new Color(0, 0, 0, 0.5f))
                .setPosition(stage.getLeft(), stage.getBottom()).show(layer);
        dialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        layer.addActor(dialog);
        stage.addActor(layer);
        shownDialogs.add(layer);
        dialog.show();
        return type.cast(dialog);
    }

    /** Closes the dialog shown last; input goes back to what is under it. */
    public void removeDialog() {
        // With no dialog open this does nothing.
        if (shownDialogs.notEmpty()) shownDialogs.pop().remove();
    }

    /** What the next dialog reads with getUserData. */
    public void setUserData(String key, Object value) {
        userData.put(key, value);
    }

    public Object getUserData(String key) {
        return userData.get(key);
    }
}
