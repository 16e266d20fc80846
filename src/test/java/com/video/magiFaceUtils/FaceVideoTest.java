/*
 * Robolectric tests of the create screen. Each test builds the activity against the static
 * AppState set in setUp or by downloaded. Some then wait with build until the background
 * extraction and ffmpeg render end. Others drive single steps on an idle screen: the face mask,
 * the extraction task and its result listener, sharing, and leaving. Assertions check the files
 * the app leaves under the storage's Android folder and which layouts are visible.
 */
package com.video.magiFaceUtils;

import static com.video.magiFaceUtils.FaceFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import app.velranor.ActivityTagTask;
import app.velranor.IntegerResultListener;
import app.velranor.util.AppState;
import io.reactivex.Observable;
import selrenix.womb.wombo.R;

/** Building the face video from a downloaded effect and a cut face, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class FaceVideoTest {
    private File android;

    @Before
    public void setUp() throws Exception {
        // startDevice comes first because it creates the Android folder all of this test's paths
        // sit in. The AppState fields are static, so each one is set here rather than left over
        // from an earlier test; stylePath becomes a fresh 640x640 face under MyPic.
        FaceFlow.startDevice();
        android = new File(Environment.getExternalStorageDirectory(), "Android");
        // Nothing downloaded yet: the screen's extraction finds no archive and builds nothing.
        AppState.folderName = "/nowhere/none.zip";
        AppState.sourcePath = "none";
        AppState.outputPath = null;
        AppState.isLoaded = false;
        AppState.stylePath = FaceFlow.face(new File(Environment.getExternalStorageDirectory(), "MyPic/img_1.png"));
    }

    /** The effect's archive as DownloadFaceTask leaves it. */
    private File downloaded(String name) throws Exception {
        // The copy has no replace option, so it fails if the archive is already there; each test
        // calls this at most once per name.
        File archive = new File(android, name + ".zip");
        Files.copy(new File(FaceFlow.DATA, "face/zip/" + name + ".zip").toPath(), archive.toPath());
        AppState.folderName = archive.getPath();
        AppState.sourcePath = name;
        return archive;
    }

    private static magimagiVELRANOR_CreateActivity idleBuilder() {
        // Returns as soon as the activity is set up, without pumping the looper; with setUp's
        // missing archive nothing is built, so tests can call single steps on it.
        return Robolectric.buildActivity(magimagiVELRANOR_CreateActivity.class).setup().get();
    }

    private static magimagiVELRANOR_CreateActivity build() {
        magimagiVELRANOR_CreateActivity builder =
                Robolectric.buildActivity(magimagiVELRANOR_CreateActivity.class).setup().get();
        // There are two ways out. A set videoFile means the render finished. isLoaded false with
        // outputPath set means a render started and failed, as in the ffmpeg test where videoFile
        // stays null. If neither holds in time, waitFor throws AssertionError.
        waitFor(() -> builder.videoFile != null || !AppState.isLoaded && builder.outputPath != null);
        return builder;
    }

    @Test
    public void theBuilderExtractsTheEffectRendersTheVideoAndPlaysItLooped() throws Exception {
        downloaded("smile");
        magimagiVELRANOR_CreateActivity builder = build();
        // The archive's entries already begin with smile/smile, so they land under .tempfold with
        // the doubled name, the same layout projectPath smile/smile names in the mask test.
        assertTrue(new File(android, ".tempfold/smile/smile/infor.txt").isFile());
        assertEquals(View.GONE, builder.dialogLayout.getVisibility());
        assertEquals(View.VISIBLE, builder.mainLayout.getVisibility());
        assertEquals(new File(android, "output_temp"), builder.videoFile.getParentFile());
        // 2.0 s give or take 0.2 s, read back from the rendered file with ffprobe.
        assertEquals(2.0, FaceFlow.duration(builder.videoFile), 0.2);
        ShadowVideoView player = shadowOf(builder.videoView);
        assertEquals(builder.videoFile.getPath(), player.getVideoPath());
        // The prepared listener is called by hand with a MediaPlayer the test keeps, so the
        // looping the listener sets can be read back from it.
        MediaPlayer media = new MediaPlayer();
        player.getOnPreparedListener().onPrepared(media);
        assertTrue(builder.videoView.isPlaying());
        assertTrue(media.isLooping());
    }

    @Test
    public void theFaceVideoIsSharedToANamedAppOrAnyAndAMissingAppIsNamed() throws Exception {
        magimagiVELRANOR_CreateActivity builder = idleBuilder();
        // Any file the FileProvider can map serves as the video here; the intent's type is
        // asserted as video/mp4 whatever the file holds.
        builder.videoFile = new File(FaceFlow.face(new File(android, "output_temp/vid_1_smile.png")));
        builder.findViewById(R.id.imgWhatsapp).performClick();
        // No package is installed in the shadow package manager yet, so the first named app is
        // reported missing and nothing is started.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(builder).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once this package is installed, the second named app is available: the started activity
        // is a chooser wrapping the send intent in EXTRA_INTENT.
        shadowOf(builder.getPackageManager()).installPackage(instagram);
        builder.findViewById(R.id.imgInsta).performClick();
        Intent send = shadowOf(builder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("video/mp4", send.getType());
        // The stream is a content URI under the app's file provider authority, not a file path.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("selrenix.womb.wombo.fileprovider", stream.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=selrenix.womb.wombo"));

        // Sharing to all sends the same stream with no package, so the chooser offers every app.
        builder.findViewById(R.id.imgShareAll).performClick();
        send = shadowOf(builder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getPackage());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theInforReaderMasksTheFaceWithSubPngOnlyWhenTheEffectAsksForIt() throws Exception {
        magimagiVELRANOR_CreateActivity builder = idleBuilder();
        // 7z unpacks into .tempfold, which gives .tempfold/smile/smile, the folder projectPath
        // names.
        File project = new File(android, ".tempfold/smile");
        FaceFlow.run("7z", "x", new File(FaceFlow.DATA, "face/zip/smile.zip").getPath(), "-o" + project.getParent());
        builder.projectPath = "smile/smile";
        // Created before the call; the assertion below expects a .nomedia file in it afterwards.
        new File(android, "output").mkdirs();
        // Type 100 on the last line: sub.png drawn at full size at 288,40 over a copy of the face.
        String masked = builder.applyFaceMask(AppState.stylePath, "smile");
        // The masked copy keeps the face's file name, img_1.png, under face_temp.
        assertEquals(new File(android, "face_temp/img_1.png").getPath(), masked);
        // The app's folders are marked for the gallery to skip; the copy's folder is made only where it goes.
        assertTrue(new File(android, "output/.nomedia").isFile());
        // This is the Android folder's absolute path appended again under the storage, and it must
        // not exist.
        assertFalse(new File(Environment.getExternalStorageDirectory(), android.getPath()).exists());
        Bitmap face = BitmapFactory.decodeFile(masked);
        // Drawing the mask keeps the face's 640 px width.
        assertEquals(640, face.getWidth());
        int sub = BitmapFactory.decodeFile(new File(project, "smile/sub.png").getPath()).getPixel(0, 0);
        // 300,50 lies 12 px right of and 10 px below where sub.png is drawn, so it shows sub.png;
        // 300,100 is expected to keep the face's own colour.
        assertEquals(sub, face.getPixel(300, 50));
        assertEquals(BitmapFactory.decodeFile(AppState.stylePath).getPixel(0, 0), face.getPixel(300, 100));
        // Without sub.png, or with type 0, the face is used as it is.
        new File(project, "smile/sub.png").delete();
        // Each way out is checked on its own: sub.png is deleted first, then infor.txt is
        // rewritten. Both times the input path comes back and no copy is made.
        assertEquals(AppState.stylePath, builder.applyFaceMask(AppState.stylePath, "smile"));
        Files.write(new File(project, "smile/infor.txt").toPath(), "6 100 80 25 0\n320x240 20 0 0 288 40 15\n".getBytes());
        assertEquals(AppState.stylePath, builder.applyFaceMask(AppState.stylePath, "smile"));
    }

    @Test
    public void anEffectWhoseFirstLineHasMoreThanFiveFieldsIsRenderedByTheInlineCommand() throws Exception {
        downloaded("hero");
        magimagiVELRANOR_CreateActivity builder = build();
        // Rendered through the other command path, the video is still about 2 s, and the command
        // is left in cmd_ext/cmd.txt.
        assertEquals(2.0, FaceFlow.duration(builder.videoFile), 0.2);
        assertTrue(new File(android, "cmd_ext/cmd.txt").isFile());
    }

    @Test
    public void aFailedExtractionGivesSevenZipsErrorAndTheBuildMakesNothing() throws Exception {
        magimagiVELRANOR_CreateActivity builder = idleBuilder();
        File broken = new File(android, "broken.zip");
        Files.write(broken.toPath(), "not an archive".getBytes());
        int code = Observable.create(new ActivityTagTask(builder,
                "7z x '" + broken + "' '-o" + builder.tempDir + "' -aoa")).blockingFirst();
        // The task ran the 7z line and emitted its exit code, which blockingFirst waited for on
        // this thread; a file that is no archive gives 2.
        assertEquals(2, code);
        AppState.sourcePath = "broken";
        // That code is fed to the result listener with sourcePath naming the broken effect. The
        // screen must stay in its waiting state with no output path.
        new IntegerResultListener(builder).accept(code);
        assertFalse(AppState.isLoaded);
        assertNull(builder.outputPath);
        assertEquals(View.VISIBLE, builder.dialogLayout.getVisibility());
    }

    @Test
    public void anFfmpegFailureKeepsTheProgressUpAndLeavesNoVideo() throws Exception {
        File archive = downloaded("smile");
        File work = new File(android, "work");
        // The good archive is unpacked and its theme.mp4 replaced with text, so extraction still
        // works but ffmpeg fails on the clip.
        FaceFlow.run("7z", "x", archive.getPath(), "-o" + work);
        Files.write(new File(work, "smile/smile/theme.mp4").toPath(), "not a video".getBytes());
        // Deleted first, since adding to an existing archive would update it rather than build a
        // fresh one.
        archive.delete();
        // Adding the whole work/smile folder keeps the original's smile/smile entry layout.
        FaceFlow.run("7z", "a", "-tzip", archive.getPath(), new File(work, "smile").getPath());
        magimagiVELRANOR_CreateActivity builder = build();
        assertNull(builder.videoFile);
        // build returned through its failure branch: outputPath is set, but no file is there.
        assertFalse(new File(builder.outputPath).exists());
        assertEquals(View.VISIBLE, builder.dialogLayout.getVisibility());
        assertEquals(View.GONE, builder.mainLayout.getVisibility());
    }

    @Test
    public void leavingDuringTheBuildDeletesTheHalfMadeVideo() throws Exception {
        ActivityController<magimagiVELRANOR_CreateActivity> screen =
                Robolectric.buildActivity(magimagiVELRANOR_CreateActivity.class).setup();
        // A 10-byte file as outputPath, with isLoaded true, puts the screen in the middle of a
        // build without running one.
        File half = new File(android, "half.mp4");
        Files.write(half.toPath(), new byte[10]);
        screen.get().outputPath = half.getPath();
        AppState.isLoaded = true;
        // Taking the screen down to destroy must delete that file and clear the loaded flag.
        screen.pause().stop().destroy();
        assertFalse(half.exists());
        assertFalse(AppState.isLoaded);
    }
}
