package com.syvinor.shake.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;
import org.mp4parser.muxer.tracks.ClippedTrack;

public class MovieRecorder {
    private final RecordingFiles storage;

    public MovieRecorder(RecordingFiles storage) {
        this.storage = storage;
    }

    /**
     * Moves a time onto a neighbouring sync sample of the track.
     *
     * @param track             track with sync samples
     * @param currentTime       crop or end time to adjust
     * @param end               true searches the end time (first sync sample after currentTime),
     *                          false searches the crop time (last sync sample not after currentTime)
     * @return                  adjusted time (crop or end) based on sync samples
     */
    private double findSyncSampleTime(Track track, double currentTime, boolean end) {
        // Indexed like the sync sample table: slot k holds the start time of the k-th sync sample,
        // so the table is taken to be sorted and 1-based.
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];

        double time = 0;
        int currentSample = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];

            // is it a sync sample?
            long[] wtt = track.getSyncSamples();
            // Sample numbers in the sync table are 1-based, hence currentSample + 1.
            if (Arrays.binarySearch(wtt, currentSample + 1) >= 0) {
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = time;
            }

            currentSample++;

            // Deltas are in track timescale units; dividing by the timescale gives seconds, e.g.
            // 3000 / 90000 = 0.0333 s.
            time += (double) delta / (double) track.getTrackMetaData().getTimescale();
        }

        double previous = 0;
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > currentTime) {
                if (end) {
                    return timeOfSyncSample;
                } else {
                    return previous;
                }
            }

            previous = timeOfSyncSample;
        }

        // When no sync sample lies after currentTime, both directions fall back to the last sync
        // sample.
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

    /**
     * Files that fail to parse are deleted so later runs do not trip on them again; a failure in
     * listing yields an empty list.
     */
    private List loadMovies() {
        List movies = new ArrayList<>();

        try {
            File[] files = storage.listFilesSorted(new FileNameComparator());

            if (files != null && files.length > 0) {
                // Load movies from files and catch corrupted files
                for (File file : files) {
                    try {
                        movies.add(MovieCreator.build(file.getAbsolutePath()));
                    } catch (Throwable t) {
                        Logger.debugWithStack("Failed to create movie from corrupted file.", t);
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to build movies.", e);
        }

        return movies;
    }

    /**
     * Keeps only video tracks, appends them into one track and cuts the result to its final 15
     * seconds, snapped to sync samples.
     */
    private Movie mergeMovies(List movies) throws IOException {
        // Extract all video tracks
        final List videoTracks = new LinkedList();
        for (Object movie : movies) {
            Movie m = (Movie) movie;
            for (Track t : m.getTracks()) {
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }

        // Build movie
        Movie result = new Movie();

        if (!videoTracks.isEmpty()) {
            result.addTrack(new AppendTrack((Track[]) videoTracks.toArray(new Track[0])));
        }

        // Merge and crop results of all tracks
        List<Track> tracks = result.getTracks();

        // Reset tracks
        result.setTracks(new LinkedList());

        // Sum of all sample durations in seconds, used as the end time.
        double movieDuration = 0;
        for (Track track : tracks) {
            for (int i = 0; i < track.getSampleDurations().length; i++) {
                long delta = track.getSampleDurations()[i];
                movieDuration += (double) delta / (double) track.getTrackMetaData().getTimescale();
            }
        }

        // Crop the movie to its last 15 seconds
        double crop = Math.max(0, movieDuration - 15);

        // Only one track may move the start and end onto sync samples; a second such track throws.
        boolean changed = false;
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                if (changed) {
                    throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                }

                // The start moves back to a sync sample so the cropped track begins on a decodable
                // frame, giving slightly more than 15 seconds.
                crop = findSyncSampleTime(track, crop, false);
                movieDuration = findSyncSampleTime(track, movieDuration, true);

                changed = true;
            }
        }

        for (Track track : tracks) {
            long currentSample = 0;
            double currentTime = 0;
            double lastTime = -1;
            long startSample = -1;
            long endSample = -1;

            for (int i = 0; i < track.getSampleDurations().length; i++) {

                long delta = track.getSampleDurations()[i];

                // The last sample starting at or before crop becomes the first kept sample;
                // likewise below for the end.
                if (currentTime > lastTime && currentTime <= crop) {
                    // current sample is still before the new starttime
                    startSample = currentSample;
                }
                if (currentTime > lastTime && currentTime <= movieDuration) {
                    // current sample is still before the new endTime
                    endSample = currentSample;
                }

                lastTime = currentTime;
                currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                currentSample++;

            }

            // Crop track and add to result movie
            if (startSample == endSample) {
                result.addTrack(track);
            } else {
                result.addTrack(new ClippedTrack(track, startSample, endSample));
            }
        }

        return result;
    }

    private void saveMovie(Movie movie, String path) {
        try {
            // Errors are only logged; the output file may then be missing or partial.
            Container out = new DefaultMp4Builder().build(movie);
            // The stream and its channel are closed on the way out, a failed write included.
            try (FileOutputStream fos = new FileOutputStream(path);
                 FileChannel fc = fos.getChannel()) {
                out.writeContainer(fc);
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to save movie.", e);
        }
    }

    public void finalizeRecording(String screenRecordingPath) {
        try {
            // The list is taken before loading so exactly these files are deleted afterwards, even
            // when merging or saving fails inside loadMovies or saveMovie.
            File[] files = storage.listFilesSorted(new FileNameComparator());

            List movies = loadMovies();

            if (movies.size() > 0) {
                Movie movie = mergeMovies(movies);

                saveMovie(movie, screenRecordingPath);
            }

            // Delete files
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger.debugWithStack("Failed to finalize recording", e);
        }
    }

}
