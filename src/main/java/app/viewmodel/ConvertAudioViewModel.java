package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.transsion.dbdata.database.AudioRoomDatabase;
import com.transsion.dbdata.database.ConvertAudio;

import java.util.List;

/**
 * The rows of converted audio files, newest first; the LiveData follows every change of the
 * convert_audio table.
 */
public class ConvertAudioViewModel extends AndroidViewModel {
    public final LiveData<List<ConvertAudio>> convertAudios;

    public ConvertAudioViewModel(@NonNull Application application) {
        super(application);
        convertAudios = AudioRoomDatabase.getInstance(application).convertAudioDao().getAll();
    }

    public LiveData<List<ConvertAudio>> getConvertAudios() {
        return convertAudios;
    }
}
