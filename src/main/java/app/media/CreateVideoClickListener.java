package app.media;

import android.view.View;

import java.io.File;
import java.util.ArrayList;

import app.files.FileUtils;
import app.files.MediaPaths;

import selrenix.womb.wombo.magiMainActivity;

public class CreateVideoClickListener implements View.OnClickListener {

    public final magiMainActivity activity;

    public CreateVideoClickListener(magiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imgRemoveAudio.setVisibility(View.GONE);
        activity.txtMsgAudio.setText("Replace music");
        // The temp folder is emptied first, as the editor's other builds do: ffmpeg isn't told to
        // overwrite, so an output left from the last build would stop the commands.
        FileUtils.deleteRecursively(new File(MediaPaths.getOutTempVideoDir()));
        String videoPath = MediaPaths.getVideoTemplatePath();
        String videoTrim = MediaPaths.newOutTempVideoPath("trim_audio.mp4");
        String videoAudioPath = MediaPaths.newOutTempVideoPath("add_audio.mp4");
        String audioPath = MediaPaths.getSoundPath(CacheState.label);
        // First trim the template video, then mux the chosen audio into the trimmed clip
        String trimAudioCommand = "-ss 0:0:0 -i " + videoPath + " -t " + (float) CacheState.duration / 1000 + " -c copy " + videoTrim;
        // -shortest ends the output at the shorter of the trimmed clip and the audio. The size is
        // given as width x height.
        String[] cmd2 = {"-i", videoTrim, "-i", audioPath, "-codec", "copy", "-shortest", "-s",
                CacheState.width + "x" + CacheState.height, videoAudioPath};
        // cmd1 is split on single spaces. Its -t is in seconds, so CacheState.duration / 1000 turns,
        // for example, 15000 into 15.0.
        String[] cmd1 = trimAudioCommand.split(" ");
        ArrayList<String[]> commands = new ArrayList<>();
        commands.add(cmd1);
        commands.add(cmd2);
        // The dialog is skipped when the activity is finishing, but the commands still run.
        if (!activity.isFinishing()) {
            LoadingDialogKt.showLoadingDialog(activity, "Creating..");
        }
        // Commands run from index 0 in list order, and cmd2 reads cmd1's output, so the order
        // matters.
        activity.runCommands(0, commands, videoAudioPath);
    }
}
