/*
 * Wraps one SoundPool and keeps the settings needed to rebuild it, plus a mute flag and a master
 * volume applied at play time. Sounds are made by createSound, keep the id the pool gave them and
 * play through their owner's pool. After reload() they still hold ids from the old pool until
 * load() is called on each again. Every pool call is skipped while the pool is null, that is after
 * release() and before reload().
 */
package com.bririrel.sonido;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPlayer
{
    /**
     * Loop count for play and setLoop that repeats without end; 0 plays once.
     */
    public static final int LOOP_FOREVER = -1;
    /**
     * Returned by play when nothing was started, the same value SoundPool.play gives on failure.
     */
    public static final int INVALID_STREAM_ID = 0;
    /**
     * Marks a Sound with no loaded id: returned by load when there is no pool, and set after
     * release.
     */
    private static final int INVALID_SOUND_ID = -1;
    private static final int SOUND_PRIORITY = 1;
    private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    private static final int DEFAULT_USAGE = AudioAttributes.USAGE_GAME;
    private static final int DEFAULT_CONTENT = AudioAttributes.CONTENT_TYPE_SONIFICATION;

    /**
     * Holds per-sound playback settings and the pool id; each play variant replaces one stored
     * setting for a single call without changing it.
     */
    public static class Sound
    {
        public static final float DEFAULT_VOLUME = 1.0f;
        public static final int DEFAULT_PRIORITY = SOUND_PRIORITY;
        public static final int DEFAULT_LOOP = 0;
        public static final float DEFAULT_RATE = 1.0f;

        private SoundPlayer mSoundPlayer;
        private int mSoundID;

        private float mVolume;
        private int mPriority;
        private int mLoop;
        private float mRate;

        private Sound(SoundPlayer soundPlayer)
        {
            mSoundPlayer = soundPlayer;

            mVolume = DEFAULT_VOLUME;
            mPriority = DEFAULT_PRIORITY;
            mLoop = DEFAULT_LOOP;
            mRate = DEFAULT_RATE;
        }

        public boolean release()
        {
            // Without a pool there is nothing to unload, so the id is kept and false is returned.
            if(mSoundPlayer == null || mSoundPlayer.mSoundPool == null)
            {
                return false;
            }

            boolean unloaded = mSoundPlayer.mSoundPool.unload(mSoundID);
            // Cleared even if unload failed, so later plays use -1 until load runs again.
            mSoundID = INVALID_SOUND_ID;
            return unloaded;
        }

        public int play()
        {
            return play(mVolume, mVolume, mPriority, mLoop, mRate);
        }

        public int playVolume(float volume)
        {
            return play(volume, volume, mPriority, mLoop, mRate);
        }

        public int playVolume(float leftVolume, float rightVolume)
        {
            return play(leftVolume, rightVolume, mPriority, mLoop, mRate);
        }

        public int playPriority(int priority)
        {
            return play(mVolume, mVolume, priority, mLoop, mRate);
        }

        public int playLoop(int loop)
        {
            return play(mVolume, mVolume, mPriority, loop, mRate);
        }

        public int playRate(float rate)
        {
            return play(mVolume, mVolume, mPriority, mLoop, rate);
        }

        public int play(float vol, int prio, int loop, float rate)
        {
            return play(vol, vol, prio, loop, rate);
        }

        public int play(float leftVolume, float rightVolume, int priority, int loop, float rate)
        {
            // Muted or pool-less players start nothing and report INVALID_STREAM_ID.
            if(mSoundPlayer == null || mSoundPlayer.getMute() || mSoundPlayer.mSoundPool == null)
            {
                return INVALID_STREAM_ID;
            }

            // Master volume scales both channels, e.g. master 0.5 and left 0.8 give 0.4 to the
            // pool.
            leftVolume *= mSoundPlayer.getmVolume();
            rightVolume *= mSoundPlayer.getmVolume();

            return mSoundPlayer.mSoundPool.play(mSoundID, leftVolume, rightVolume, priority, loop, rate);
        }

        public float getVolume()
        {
            return mVolume;
        }
        public void setVolume(float vol)
        {
            mVolume = vol;
        }

        public void setPriority(int priority)
        {
            mPriority = priority;
        }
        public int getPriority()
        {
            return mPriority;
        }

        public int getLoop()
        {
            return mLoop;
        }
        public void setLoop(int loops)
        {
            mLoop = loops;
        }

        public float getRate()
        {
            return mRate;
        }
        public void setRate(float rate)
        {
            mRate = rate;
        }

        /**
         * Package code such as SoundManager can reach this, so it can load an existing Sound again
         * into a rebuilt pool; the new id replaces the old one.
         */
        protected int load(Context context, int res)
        {
            if(mSoundPlayer == null || mSoundPlayer.mSoundPool == null)
            {
                return INVALID_SOUND_ID;
            }

            // The last argument is SoundPool's load priority, fixed at SOUND_PRIORITY.
            mSoundID = mSoundPlayer.mSoundPool.load(context, res, SOUND_PRIORITY);

            return mSoundID;
        }
    }

    private SoundPool mSoundPool;
    private boolean mMute;
    private float mVolume;

    /**
     * Kept so reload() can rebuild the pool with the settings the constructor received.
     */
    private int mMaxStreams;
    private int mStreamType;
    private int mUsage;
    private int mContentType;


    public SoundPlayer(int maxStreams)
    {
        this(maxStreams, DEFAULT_STREAM_TYPE, DEFAULT_USAGE, DEFAULT_CONTENT);
    }

    public SoundPlayer(int maxStreams, int streamType, int usage, int content)
    {
        crearSoundPool(maxStreams, streamType, usage, content);

        mMute = false;
        mVolume = 1.0f;

        mMaxStreams = maxStreams;
        mStreamType = streamType;
        mUsage = usage;
        mContentType = content;
    }

    /**
     * Returns null when there is no pool or when load reports INVALID_SOUND_ID; only -1 counts as
     * failure here.
     */
    public Sound createSound(Context context, int res)
    {
        if(mSoundPool == null)
        {
            return null;
        }

        Sound sound = new Sound(this);

        if(sound.load(context, res) == INVALID_SOUND_ID)
        {
            return null;
        }

        return sound;
    }

    public void release()
    {
        if(mSoundPool != null)
        {
            mSoundPool.release();
            // Nulling the field is what makes every other method skip the pool until reload().
            mSoundPool = null;
        }
    }

    /**
     * Releases the current pool, if any, and builds a new one with the same settings.
     */
    public void reload()
    {
        release();
        crearSoundPool(mMaxStreams, mStreamType, mUsage, mContentType);
    }

    public float getmVolume()
    {
        return mVolume;
    }
    public void setVolume(float volume)
    {
        mVolume = volume;
    }
    /**
     * Stores the flag even with no pool. Each mute call pauses all streams, but resuming happens
     * only on a change from muted to unmuted, so unmuting an unmuted player leaves streams paused
     * by autoPause() alone.
     */
    public void setMute(boolean active)
    {
        boolean mutePrev = mMute;
        mMute = active;

        if(mSoundPool == null)
        {
            return;
        }

        if(mMute == true)
        {
            mSoundPool.autoPause();
        }
        else if(mutePrev == true)
        {
            mSoundPool.autoResume();
        }
    }
    public boolean getMute()
    {
        return mMute;
    }

    public void pause(int streamID)
    {
        if(mSoundPool != null)
        {
            mSoundPool.pause(streamID);
        }
    }
    public void stop(int streamID)
    {
        if(mSoundPool != null)
        {
            mSoundPool.stop(streamID);
        }
    }
    public void resume(int streamID)
    {
        if(mSoundPool != null)
        {
            mSoundPool.resume(streamID);
        }
    }
    public void autoPause()
    {
        if(mSoundPool != null)
        {
            mSoundPool.autoPause();
        }
    }

    public void autoResume()
    {
        if(mSoundPool != null)
        {
            mSoundPool.autoResume();
        }
    }

    public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener)
    {
        if(mSoundPool != null)
        {
            mSoundPool.setOnLoadCompleteListener(listener);
        }
    }

    public void setLoop(int streamID, int loop)
    {
        if(mSoundPool != null)
        {
            mSoundPool.setLoop(streamID, loop);
        }
    }

    public void setRate(int streamID, float rate)
    {
        if(mSoundPool != null)
        {
            mSoundPool.setRate(streamID, rate);
        }
    }

    /**
     * Uses the same master-volume scaling as Sound.play; changing the master volume later does not
     * touch streams already playing.
     */
    public void setVolume(int streamID, float leftVolume, float rightVolume)
    {
        leftVolume *= mVolume;
        rightVolume *= mVolume;

        if(mSoundPool != null)
        {
            mSoundPool.setVolume(streamID, leftVolume, rightVolume);
        }
    }

    public void setPriority(int streamID, int priority)
    {
        if(mSoundPool != null)
        {
            mSoundPool.setPriority(streamID, priority);
        }
    }

    /**
     * Before Lollipop the pool is built from the stream type, with 0 as the sample-rate quality
     * argument, and usage and content are unused. From Lollipop on, only usage and content shape
     * the pool through AudioAttributes, and the stream type is unused.
     */
    private void crearSoundPool(int maxStreams, int streamType, int usage, int content)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            mSoundPool = new SoundPool(maxStreams, streamType, 0);
        }
        else
        {
            // Usando AudioAttributes
            AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder();
            audioAttributes.setUsage(usage);
            audioAttributes.setContentType(content);

            AudioAttributes audioAttrib = audioAttributes.build();

            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(maxStreams);
            builder.setAudioAttributes(audioAttrib);

            mSoundPool = builder.build();
        }
    }
}
