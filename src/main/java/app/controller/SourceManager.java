package app.controller;

import android.os.Handler;

import fusion.link.remote.ui.FusionLinkApplication;

import bluetooth.link.HeadUnitConnection2;

import analytics.AnalyticsLogger;

import timber.log.Timber;

import app.protocol.Source;
import app.protocol.SourceCount;
import app.protocol.SourceName;
import app.protocol.SourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class SourceManager.
 */
public final class SourceManager {

    private MainController controller;

    /** a reference to MessageHandlers class so that it can send messages to all of the registered handlers */
    private HandlerList handlers;

    // current information
    /** information about currently used source */
    private Source currentSource;

    /** A list of available sources in the head unit */
    private Source[] sources;

    private HashMap<Integer, SourceName> sourceNames;

    /**
     * A list of available sources in the head unit - mapped to SourceId
     */
    private HashMap<Integer, Source> sourcesById;

    /** information about how many sources are supported in the car */
    private int sourceCount;

    /** information about current source id */
    private int currentSourceID;

    /** information about current source type */
    private SourceType currentSourceType;

    /**
     * Instantiates a new source controller.
     *
     * @param controller the MainController
     */
    public SourceManager(MainController controller) {
        this.controller = controller;
        handlers = new HandlerList();
        sourcesById = new HashMap<Integer, Source>();
        sourceNames = new HashMap<Integer, SourceName>();
    }

    /**
     *  Update a single source on need by protocol source notification message if it has new data.
     *  @param sourceToUpdate
     */
    private void updateSource(Source sourceToUpdate) {
        // Safety null check
        if (sourceToUpdate == null) {
            return;
        }

        int updatedSourceId = sourceToUpdate.getSourceID();
        Source source = sourcesById.get(updatedSourceId);
        if (source == null) {
            // No existing source with this id to update
            return;
        }

        Timber.d(" updateSource " + source.getSourceType() + " " + sourceToUpdate.getSourceType());

        // So update if something did change - Flags, Name, Type, Current source id
        boolean isEqual = true;
        // Only flags, name, type and current source id decide whether the incoming object replaces
        // the stored one.
        if (source.getFlags() != sourceToUpdate.getFlags()
            || !source.getName().equals(sourceToUpdate.getName())
            || source.getSourceType() != sourceToUpdate.getSourceType()
            || source.getCurrentSourceID() != sourceToUpdate.getCurrentSourceID()) {
                isEqual = false;
            }
        // New data, Update list and inform
        if (!isEqual) {
            sourcesById.put(updatedSourceId, sourceToUpdate);
            // Update the sources array also, so it will contain actual current data
            if (sources != null) {
                for (int i = 0; i < sources.length; i++) {
                    if (sources[i].getSourceID() == updatedSourceId) {
                        sources[i] = sourceToUpdate;
                    }
                    else {
                        // Keep the other sources in sync with the current source id
                        sources[i].setCurrentSourceID(sourceToUpdate.getCurrentSourceID());
                    }
                }
            }
            handlers.sendMessageToAll(32770, sourceToUpdate);
        }
    }

    final void reset() {
        sourceCount = 0;
        sources = null;
        sourceNames.clear();
        sourcesById.clear();
        handlers.sendMessageToAll(32772, null);
        currentSource = null;
    }

    /**
     * Add a new message handler
     *
     * @param handler The handler to add
     */
    public void addMessageHandler(Handler handler) {
        handlers.add(handler);
    }

    /**
     * Gets the current source
     *
     * @return the current source
     */
    public Source getCurrentSource() {
        return currentSource;
    }

    /**
     * Get current source id
     *
     * @return current source id
     */
    public int getCurrentSourceID() {
        return currentSourceID;
    }

    /**
     * Get current source type
     *
     * @return current source type
     */
    public SourceType getCurrentSourceType() {
        return currentSourceType;
    }

    /**
     * Get a source by its id
     */
    public Source getSourceById(int sourceId) {
        // While the array is null, every call reports invalid data to the controller and returns
        // null.
        if (sources == null) {
            Timber.w("Error invalid sources");
            controller.onInvalidDataReceived();
            return null;
        }
        for (Source source : sources) {
            if (source.getSourceID() == sourceId)
                return source;
        }
        return null;
    }

    /**
     * Get the source name given a source id
     * 
     * @param sourceId
     *            Source id
     */
    public String getSourceName(int sourceId) {
        // An unknown id gives an empty string. A stored SourceName overrides the source's own
        // name, but only for ids present in the map.
        String sourceName = "";
        if (sourcesById.containsKey(sourceId)) {
            Source source = sourcesById.get(sourceId);
            if (source != null) {
                if (sourceNames.containsKey(sourceId)) {
                    SourceName sourceNameObj = sourceNames.get(sourceId);
                    if (sourceNameObj != null) {
                        sourceName = sourceNameObj.getSourceName();
                    } else {
                        sourceName = source.getName();
                    }
                } else {
                    sourceName = source.getName();
                }
            }
        }
        return sourceName;
    }

    /**
     * Get all available sources
     *
     * @return available sources
     */
    public Source[] getSources() {
        if (sources == null) {
            Timber.w("Error invalid sources");
            controller.onInvalidDataReceived();
        }
        return sources;
    }

    /**
     * Handle packet source.
     *
     * @param source available source
     */
    public synchronized void handlePacketSource(Source source, MediaStateTracker mediaStateTracker) {

        // Failsafe
        if (source == null) {
            return;
        }

        // Log analytics event on AirPlay source detected
        if (source.getSourceType() == SourceType.AIRPLAY) {
            AnalyticsLogger.logAirPlaySourceDetected(FusionLinkApplication.getContext()); 
        }

        // Do we need to update an existing Source ?
        if (sourcesById.containsKey(source.getSourceID())) {
            updateSource(source);
        } 
        // New source is added
        else {
            // Add source to sources map
            sourcesById.put(source.getSourceID(), source);

            // Fill/update the sources array only if all sources have been discovered
            if (sourceCount == sourcesById.size()) {
                // Create a new sorted source array from the source map
                ArrayList<Source> sourceList = new ArrayList<Source>(sourcesById.values());
                Collections.sort(sourceList, new SourceIdComparator());
                sources = sourceList.toArray(new Source[sourceList.size()]);
                handlers.sendMessageToAll(32771, this.sources);
            }
        }

        // Retrieve the current source object
        Source newCurrentSource = sourcesById.get(source.getCurrentSourceID());

        if (newCurrentSource != null) {
            mediaStateTracker.setCurrentSourceType(newCurrentSource.getSourceType());

            // Update all current info about source and notify the listener about the changes.            
            boolean shouldNotify = false;
            // A change is detected by instance, so an update that replaces the map entry with a
            // new object sends 32769 again for the same source id.
            if (currentSource != newCurrentSource) {
                currentSource = newCurrentSource;
                currentSourceType = newCurrentSource.getSourceType();
                currentSourceID = newCurrentSource.getSourceID();
                shouldNotify = true;
            } 

            if (shouldNotify && currentSource != null)
                handlers.sendMessageToAll(32769, newCurrentSource);
        }
    }

    /**
     * Handle packet source count.
     *
     * @param sc the source count
     */
    public void handlePacketSourceCount(SourceCount sc) {
        // reset runs first, so discovery starts from an empty map and the new count applies only
        // to sources that arrive after it. reset clears currentSource but not currentSourceID or
        // currentSourceType.
        reset();
        sourceCount = sc.getNumberOfSources();
    }

    /**
     * Save source name in dictionary.
     *
     * @param source source name
     */
    public synchronized void handlePacketSourceName(SourceName source) {
        
        // Failsafe
        if (source == null) {
            return;
        }
        
        sourceNames.put(source.getSourceId(), source);
        handlers.sendMessageToAll(32773, source);
	}

    /**
     * Return true if we have source of that type
     * @return
     */
    public boolean hasSourceOfType(SourceType sourceType) {
        // Check if there is a source of the passed type
        if (sources != null) {
            for (Source source : sources) {
                // Null entries in the array are skipped.
                if (source == null) {
                    continue;
                }
                if (source.getSourceType() == sourceType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Notify handlers about the current source
     */
    public void notifyHandlersAboutTheCurrentSource() {
        // This is sent even when currentSource is null.
        handlers.sendMessageToAll(32769, currentSource);
    }

    /**
     * Removes the message handler.
     *
     * @param handler The handler to remove
     */
    public void removeMessageHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * Request the Head unit to change the current source
     *
     */
    public void setCurrentSource(int sourceId) {
        // Do not switch to the source that is already current
        Source currentSource = getCurrentSource();
        if (currentSource != null && currentSource.getSourceID() == sourceId) {
            return;
        }
        // Clear the MediaController data to force update the clients with the new current track
        controller.getMediaController().onResetState();

        HeadUnitConnection2 connection = controller.getConnection();
        if (connection != null) {
            connection.setSource(sourceId);
        }
    }

    /**
     * Determine if we should allow the user to disable a source based on the following rules:
     *
     *  1. If there are no sources, allow it.
     *  2. If there is only 1 enabled source that is connected, don't allow it.
     *
     * @return true if source disable is allowed and also if no sources.  Otherwise return false.
     */
    public boolean shouldAllowSourceDisable() {
        // The count runs over the map, not the sorted array, so it works before all sources are
        // discovered. For example, two sources with only one connected and enabled gives false.
        if (sourcesById.isEmpty()) {
            return true;
        }

        int enabledCount = 0;
        for (Map.Entry<Integer, Source> entry : sourcesById.entrySet()) {
            Source source = entry.getValue();
            if (source.isConnected() && source.isEnabled()) {
                enabledCount++;
            }
        }

        if (enabledCount <= 1) {
            return false;
        }

        return true;
    }
	
	/**
     * Comparator class to compare/sort two source being Source Id
     */
    final class SourceIdComparator implements Comparator<Source> {
        @Override
        public int compare(Source source0, Source source1) {
            // Sources are ordered by ascending source id.
            return source0.getSourceID() - source1.getSourceID();
        }
    }
}
