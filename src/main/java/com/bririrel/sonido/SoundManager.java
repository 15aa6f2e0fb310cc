/*
 * Keeps each sound loaded through it in a list, along with the Context and resource id used to
 * load it, so every listed sound can be loaded again after the shared SoundPlayer's pool is
 * rebuilt. A counter pairs reload() and release() calls. The first reload rebuilds the pool and
 * reloads the list, and the release that brings the count back to zero releases the pool.
 */
package com.bririrel.sonido;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SoundManager
{
    private List<SoundContextResource> mList;
    private SoundPlayer mSoundPlayer;
    /**
     * Number of reload() calls not yet matched by release(); it is never left negative.
     */
    private int mLoads;

    public SoundManager(int streams)
    {
        if(mSoundPlayer != null)
        {
            mSoundPlayer.release();
        }

        mSoundPlayer = new SoundPlayer(streams);
        mList = new LinkedList<>();
        mLoads = 0;
    }

    public SoundPlayer getSoundPlayer()
    {
        return mSoundPlayer;
    }


    public SoundPlayer.Sound loadSound(Context context, int res)
    {
        SoundPlayer.Sound sound = mSoundPlayer.createSound(context, res);
        if(sound != null)
        {
            mList.add(new SoundContextResource(sound, context, res));
        }

        return sound;
    }

    public SoundPlayer.Sound[] loadSoundArray(Context context, int[] res)
    {
        SoundPlayer.Sound[] sounds = new SoundPlayer.Sound[res.length];

        for(int i = 0; i < sounds.length; ++i)
        {
            sounds[i] = loadSound(context, res[i]);
        }

        return sounds;
    }

    /**
     * Drops only the list entry for this exact object, compared by identity, so it is no longer
     * reloaded; the sound itself stays loaded in the pool.
     */
    public boolean removeSound(SoundPlayer.Sound sound)
    {
        for(Iterator<SoundContextResource> it = mList.iterator() ; it.hasNext() ; )
        {
            if(it.next().mSound == sound)
            {
                it.remove();
                return true;
            }
        }

        return false;
    }

    public void release()
    {
        mLoads--;

        // An unmatched release at count zero is clamped back to zero and asks the pool to release
        // again.
        if(mLoads <= 0)
        {
            mLoads = 0;
        }

        if(mLoads == 0)
        {
            mSoundPlayer.release();
        }
    }

    public void reload()
    {
        // Example: from 0, reload rebuilds the pool and reloads every sound, giving 1; a second
        // reload only counts to 2; two releases return to 0 and release the pool.
        if(mLoads == 0)
        {
            mSoundPlayer.reload();
            reloadList();
        }

        mLoads++;
    }

    private void reloadList()
    {
        for (SoundContextResource element : mList)
        {
            element.mSound.load(element.mContext, element.mResource);
        }
    }

    private class SoundContextResource
    {
        private SoundPlayer.Sound mSound;
        private Context mContext;
        private int mResource;

        private SoundContextResource(SoundPlayer.Sound sound, Context context, int res)
        {
            mSound = sound;
            mContext = context;
            mResource = res;
        }
    }
}
