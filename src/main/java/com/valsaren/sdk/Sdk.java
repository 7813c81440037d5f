package com.valsaren.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valsaren.sdk.common.PoiCategory;
import com.valsaren.sdk.map.MapManager;
import com.valsaren.sdk.map.MapView;
import com.valsaren.sdk.navigation.NavigationManager;
import com.valsaren.sdk.positioning.PositionManager;
import com.valsaren.sdk.routecalculation.RoutingManager;
import com.valsaren.sdk.routenavigation.RouteNavigator;
import com.valsaren.sdk.routevisualization.RouteVisualizer;
import com.valsaren.sdk.search.SearchManager;
import com.valsaren.sdk.traffic.TrafficManager;

import mivono.android.navigationsystem.NavigationSystem;
import navstandin.NavigationEngine;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import evtavo.ValsarenControl;
import evtavo.ValsarenControl$ControlEventListener;
import evtavo.ValsarenControl$HudEventsListener;
import evtavo.ValsarenControl$PoiEventListener;

/**
 * Общий класс для работы с SDK. Является точкой входа к остальным классам.
 */
public final class Sdk {
    private static final String API_KEY_META_DATA_NAME = "com.valsaren.sdk.API_KEY";

    private final List<StateChangeListener> stateChangeListeners = new CopyOnWriteArrayList<>();
    final List<DayNightChangeListener> dayNightChangeListeners = new CopyOnWriteArrayList<>();
    final List<PoiCategoriesListener> poiCategoriesListeners = new CopyOnWriteArrayList<>();

    /**
     * Each listener is created once and keeps a back reference, so the same object is used when
     * adding and when removing it on the navigation system.
     */
    private final ValsarenControl$ControlEventListener controlEventListener = new ControlEventListener(this);
    private final ValsarenControl$HudEventsListener hudEventsListener = new HudEventsListener(this);
    private final ValsarenControl$PoiEventListener poiEventListener = new PoiEventListener(this);

    private ValsarenControl navigationSystem = null;
    private NavigationManager navigationManager;
    private RoutingManager routingManager;
    private RouteVisualizer routeVisualizer;
    private TrafficManager trafficManager;
    private RouteNavigator routeNavigator;
    private SearchManager searchManager;
    private MapManager mapManager;
    private PositionManager positionManager;

    private State state = State.UNINITIALIZED;
    private InitializationFailureReason initializationFailureReason = null;

    private InitializationParameters currentInitializationParameters = null;
    private InitializationParameters pendingInitializationParameters = null;

    private boolean isDeinitializationPending = false;

    private PoiCategory [] cachedPoiCategories;
    private SparseArray<PoiCategory> idPoiCategoryMap = new SparseArray<>();

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance even across threads.
     */
    static final class Holder {
        static final Sdk INSTANCE = new Sdk();
        private Holder() { }
    }
    Sdk() { }

    public static Sdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Инициализация SDK. Инициализация выполняется асинхронно.
     * @param context Контекст приложения.
     * @param configurationSettings Параметры инициализации SDK.
     */
    public final void initSdkAsync(Context context, ConfigurationSettings configurationSettings) {
        // The API key is read from the manifest meta-data on every call, so a changed key counts
        // as different parameters in the comparison below.
        InitializationParameters newInitializationParameters = new InitializationParameters(configurationSettings, context.getApplicationContext(), getApiKey(context));

        // In INITIALIZED the call is ignored, even with different parameters; deinitializeSdk must
        // run first.
        switch (state) {
            case UNINITIALIZED:
            case INITIALIZATION_FAILED:
                // Просто запускаем инициализацию.
                startSdkInitialization(newInitializationParameters);
                break;
            // While initializing, parameters equal to the ones in flight are dropped, and
            // different ones replace any earlier queued set, so only the latest request is kept.
            case INITIALIZING:
                if (isDeinitializationPending) {
                    // Значит, в данный момент вызван deinitializeSdk, но еще не завершился результатом.
                    // Теперь нужно дождаться завершения, потом сделать новую инициализацию с новыми параметрами.
                    isDeinitializationPending = false;
                    // The deinitialize request is cancelled and the new parameters are queued, so
                    // the completion callback restarts initialization with them instead of tearing
                    // down.
                    pendingInitializationParameters = newInitializationParameters;
                } else if (!newInitializationParameters.equals(currentInitializationParameters)) {
                    // Значит, в данный момент инициализация уже идет, но с другими параметрами. Запоминаем, потом сделаем повторную инициализацию.
                    pendingInitializationParameters = newInitializationParameters;
                }
                break;
        }
    }

    /**
     * Деинициализация SDK. Освобождение ресурсов.
     */
    public final void deinitializeSdk() {
        // In UNINITIALIZED and INITIALIZATION_FAILED there is nothing to release and the call does
        // nothing.
        switch (state) {
            case INITIALIZING:
                // Если deinitializeSdk вызвали во время инициализации, значит забываем об ожидающей инициализации.
                pendingInitializationParameters = null;
                // Запоминаем, что сразу после инициализации нужно будет деинициализировать навигационную систему.
                currentInitializationParameters = null;
                // Teardown cannot run yet because the native start has not reported back; both
                // completion callbacks check this flag and finish the deinitialization there.
                isDeinitializationPending = true;
                break;
            case INITIALIZED:
                deinitializeNavigationSystemAndManagers();
                onSdkDeinitialized();
                break;
        }
    }

    private void startSdkInitialization(InitializationParameters initializationParameters) {
        // A null or empty key fails at once without creating a navigation system. Listeners then
        // see INITIALIZATION_FAILED with no INITIALIZING before it.
        if (TextUtils.isEmpty(initializationParameters.apiKey)) {
            onSdkInitializationFailed(InitializationFailureReason.API_KEY_NOT_SPECIFIED);
            return;
        }
        // Stored so that a later initSdkAsync during INITIALIZING can tell whether its parameters
        // differ from the ones in flight.
        currentInitializationParameters = initializationParameters;
        // When this runs from a completion callback to restart with queued parameters, the state
        // is already INITIALIZING, so listeners are not told again.
        if (state != State.INITIALIZING) {
            // При повторной инициализации с другими параметрами состояние уже INITIALIZING.
            onSdkInitializationStarted();
        }
        initializeNavigationSystem(initializationParameters.applicationContext, initializationParameters.configurationSettings, initializationParameters.apiKey);
    }

    private void initializeNavigationSystem(Context applicationContext, ConfigurationSettings configurationSettings, String apiKey) {
        // Without the engine's native library (a run on the JVM) the Java stand-in of the engine
        // takes the navigation system's place.
        navigationSystem = NavigationEngine.isNativeLibraryMissing()
                ? NavigationEngine.createControl(applicationContext, apiKey)
                : new NavigationSystem(applicationContext, apiKey);
        // Each path and the traffic URL is applied only when non-empty; otherwise its setter is
        // skipped.
        if (!TextUtils.isEmpty(configurationSettings.innerFilesPath)) {
            navigationSystem.setResourcePath(configurationSettings.innerFilesPath);
        }
        if (!TextUtils.isEmpty(configurationSettings.offlineMapsPath)) {
            navigationSystem.setDownloadedProductsPath(configurationSettings.offlineMapsPath);
        }        
        if (!TextUtils.isEmpty(configurationSettings.customResourcesPath)) {
            navigationSystem.setExternalResourcePath(configurationSettings.customResourcesPath);
        }
        // The cache is cleared before start, so the started system does not see the old cache.
        if (configurationSettings.clearMapCacheOnDisk) {
            navigationSystem.clearMapCacheOnDisk();
        }
        if (!TextUtils.isEmpty(configurationSettings.urlForTrafficServer)) {
            navigationSystem.setUrlForTrafficServer(configurationSettings.urlForTrafficServer);
        }

        // The control listener is registered before start, so a completion callback fired during
        // start is not missed.
        navigationSystem.addControlEventListener(controlEventListener);
        navigationSystem.start(configurationSettings.useOnlineBetaMaps);
    }

    /**
     * Managers are only dropped here. The getters create new ones bound to the next navigation
     * system once the SDK is INITIALIZED again. Only the search and map managers get destroy
     * calls.
     */
    private void deinitializeNavigationSystemAndManagers() {
        if (navigationManager != null) {
            navigationManager = null;
        }

        if (routingManager != null) {
            routingManager = null;
        }

        if (routeVisualizer != null) {
            routeVisualizer = null;
        }

        if (trafficManager != null) {
            trafficManager = null;
        }

        if (routeNavigator != null) {
            routeNavigator = null;
        }

        if (searchManager != null) {
            searchManager.destroy();
            searchManager = null;
        }

        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }

        if (positionManager != null) {
            positionManager = null;
        }

        // HUD and POI listeners are attached only after a successful start, but they are removed
        // on every teardown path. Listeners are detached before destroy so no events reach the SDK
        // from a destroyed system.
        navigationSystem.removeHudEventsListener(hudEventsListener);
        navigationSystem.removePoiEventListener(poiEventListener);
        navigationSystem.removeControlEventListener(controlEventListener);
        navigationSystem.destroy();
        navigationSystem = null;
    }

    final void onNavigationSystemInitialized() {
        // From here on no initialization is in flight, so the stored parameters no longer apply; a
        // restart below sets them again.
        currentInitializationParameters = null;
        if (isDeinitializationPending) {
            // Значит, пока шла инициализация, deinitializeSdk был вызван.
            isDeinitializationPending = false;
            // The system did start, so it is destroyed before the state drops to UNINITIALIZED.
            deinitializeNavigationSystemAndManagers();
            onSdkDeinitialized();
        } else if (pendingInitializationParameters != null) {
            // Значит, поступил запрос на инициализацию с другими настройками. Переинициализируем с другими.
            deinitializeNavigationSystemAndManagers();
            InitializationParameters tempParams = pendingInitializationParameters;
            pendingInitializationParameters = null;
            startSdkInitialization(tempParams);
        } else {
            // Gestures and the HUD and POI listeners are set up only on the success path, just
            // before the state becomes INITIALIZED.
            navigationSystem.setTiltGestureEnabled(true);
            navigationSystem.addHudEventsListener(hudEventsListener);
            navigationSystem.addPoiEventListener(poiEventListener);
            onSdkInitializationSucceeded();
        }
    }

    final void onNavigationSystemInitializationFailed(ValsarenControl.ControlInitializationError reason) {
        currentInitializationParameters = null;
        // After a failure the instance only has its control listener detached before the reference
        // is dropped.
        if (navigationSystem != null) {
            navigationSystem.removeControlEventListener(controlEventListener);
            navigationSystem = null;
        }

        if (isDeinitializationPending) {
            // Значит, пока шла инициализация, deinitializeSdk был вызван.
            isDeinitializationPending = false;
            // A pending deinitialize turns the failure into UNINITIALIZED, and no failure reason
            // is kept.
            onSdkDeinitialized();
        } else if (pendingInitializationParameters != null) {
            // Значит, поступил запрос на инициализацию с другими настройками. Переинициализируем с другими.
            InitializationParameters tempParams = pendingInitializationParameters;
            pendingInitializationParameters = null;
            // When other parameters are queued, the failure is not reported and initialization is
            // retried with them.
            startSdkInitialization(tempParams);
        } else {
            // The failure reason is stored only on this path; getInitializationFailureReason
            // returns null in every other state.
            onSdkInitializationFailed(InitializationFailureReason.fromControlInitializedError(reason));
        }
    }

    /**
     * Возобновить работу SDK.
     */
    public final void resume() {
        // Calls in any state but INITIALIZED are ignored; navigationSystem is non-null only while
        // initialization or a teardown is under way or the SDK is INITIALIZED.
        if (state == State.INITIALIZED) {
            navigationSystem.resume();
        }
    }

    /**
     * Приостановить работу SDK.
     */
    public final void pause() {
        if (state == State.INITIALIZED) {
            navigationSystem.pause();
        }
    }

    /**
     * Находится ли навигационная система на паузе.
     * @return Находится ли навигационная система на паузе.
     */
    public final boolean isPaused() {
        // Returns false, not paused, when the SDK is not initialized.
        return state == State.INITIALIZED && navigationSystem.isPaused();
    }

    /**
     * Возобновить работу графики SDK.
     * Для приостановки работы всего SDK см. {@link #pause}.
     */
    public final void resumeGraphics() {
        if (state == State.INITIALIZED) {
            navigationSystem.resumeGraphics();
        }
    }

    /**
     * Приостановить работу графики.
     * Подробнее см. {@link #resumeGraphics}.
     */
    public final void pauseGraphics() {
        if (state == State.INITIALIZED) {
            navigationSystem.pauseGraphics();
        }
    }

    /**
     * Получает причину, по которой не удалось инициализировать SDK (если состояние есть {@link State#INITIALIZATION_FAILED}).
     * @return причина, по которой не удалось инициализировать SDK.
     */
    public final InitializationFailureReason getInitializationFailureReason() {
        return initializationFailureReason;
    }

    /**
     * Получение текущего состояния SDK.
     * @return Текущее состояние SDK.
     */
    public final State getState() {
        return state;
    }

    /**
     * Добавление обработчика на события изменения состояния SDK.
     * @param listener Обработчик события.
     */
    public final void addStateChangeListener(StateChangeListener listener) {
        stateChangeListeners.add(listener);
    }

    /**
     * Удаление обработчика событий изменения состояния SDK.
     * @param listener Обработчик события.
     */
    public final void removeStateChangeListener(StateChangeListener listener) {
        stateChangeListeners.remove(listener);
    }

    /**
     * Получение текущего дневного/ночного режима на карте.
     * Если SDK не проинициализирован, то возвращает false.
     * @return Ночной режим карты.
     */
    public final boolean isNight() {
        // The settings come from a static ValsarenControl accessor and are read only once the SDK is
        // INITIALIZED.
        return state == State.INITIALIZED && ValsarenControl.getSettings().isNight();
    }

    /**
     * Добавление обработчика на события изменения дневного/ночного режима.
     * @param listener Обработчик события.
     */
    public final void addDayNightChangeListener(DayNightChangeListener listener) {
        dayNightChangeListeners.add(listener);
    }

    /**
     * Удаление обработчика на события изменения дневного/ночного режима.
     * @param listener Обработчик события.
     */
    public final void removeDayNightChangeListener(DayNightChangeListener listener) {
        dayNightChangeListeners.remove(listener);
    }

    /**
     * Получение списка категорий объектов (например, Аптеки, Бензоколонки).
     * @return Массив категорий объектов.
     */
    public final PoiCategory[] getPoiCategories() {
        // The category list is loaded from native code on first use and then served from the cache
        // until a POI update event reloads it.
        if (cachedPoiCategories == null) {
            updateCachedPoiCategories();
        }
        return cachedPoiCategories;
    }

    /**
     * Получение конкретной категории объекта по его идентификатору.
     * @param categoryId Идентификатор категории объектов.
     * @return Категория объекта. Если не нашел, то возвращает null.
     */
    public final PoiCategory getPoiCategory(int categoryId) {
        // Reads only the id map, so it returns null for every id until getPoiCategories or a POI
        // update event has filled the cache.
        return idPoiCategoryMap.get(categoryId);
    }

    /**
     * Добавление обработчика на события обновления категорий объектов.
     * @param listener Объект обработчика событий.
     */
    public final void addPoiCategoriesListener(PoiCategoriesListener listener) {
        poiCategoriesListeners.add(listener);
    }

    /**
     * Удаление обработчика на события обновления категорий объектов.
     * @param listener Объект обработчика событий.
     */
    public final void removePoiCategoriesListener(PoiCategoriesListener listener) {
        poiCategoriesListeners.remove(listener);
    }

    /**
     * Версия SDK
     * @return Версия SDK
     */
    public static String getVersion() {
        return String.format(Locale.US, "%s.%s-%s", "2.1.0", 209, "4c18a56b558cddb9979a9449d76f438588519713");
    }

    /**
     * Получение уникального идентификатора устройства.
     * @return Уникальный идентификатор устройства или null, если SDK не проинициализирован.
     */
    public final String getDeviceId() {
        return state == State.INITIALIZED ? navigationSystem.getUniqueID() : null;
    }

    /**
     * Задать активное представление карты. Активное представление карты нужно для получения управления на нем.
     */
    public final void setActiveMapView(MapView mapView) {
        // getMapManager creates the map manager on first use, so this call can create it.
        if (state == State.INITIALIZED && getMapManager() != null) {
            getMapManager().setActiveMapView(mapView);
        }
    }

    /**
     * Менеджер для работы с навигацией.
     * @return Менеджер для работы с навигацией.
     */
    public final NavigationManager getNavigationManager() {
        // Returns null until the SDK is INITIALIZED. The manager is created once and reused until
        // deinitialization drops it.
        if (state != State.INITIALIZED) {
            return null;
        }

        if (navigationManager == null) {
            navigationManager = new NavigationManager(navigationSystem);
        }
        return navigationManager;
    }

    /**
     * Менеджер для построения маршрутов и работы с ними.
     * @return Менеджер для построения маршрутов и работы с ними.
     */
    public final RoutingManager getRoutingManager() {
        if (state != State.INITIALIZED) {
            return null;
        }

        if (routingManager == null) {
            routingManager = SdkServiceFactory.createRoutingManager();
        }
        return routingManager;
    }

    /**
     * Модуль для визуализации маршрута.
     * @return Модуль для визуализации маршрута.
     */
    public final RouteVisualizer getRouteVisualizer() {
        if (state != State.INITIALIZED) {
            return null;
        }

        if (routeVisualizer == null) {
            routeVisualizer = SdkServiceFactory.createRouteVisualizer();
        }
        return routeVisualizer;
    }

    /**
     * Модуль для работы с сообщениями о пробках.
     * @return Модуль для работы с сообщениями о пробках.
     */
    public final TrafficManager getTrafficManager() {
        if (state != State.INITIALIZED) {
            return null;
        }

        if (trafficManager == null) {
            trafficManager = SdkServiceFactory.createTrafficManager();
        }
        return trafficManager;
    }

    /**
     * Модуль для следования по пути.
     * @return Модуль для следования по пути.
     */
    public final RouteNavigator getRouteNavigator() {
        if (state != State.INITIALIZED) {
            return null;
        }

        if (routeNavigator == null) {
            routeNavigator = SdkServiceFactory.createRouteNavigator();
        }
        return routeNavigator;
    }

    /**
     * Менеджер для поиска объектов на карте.
     * @return Менеджер для поиска объектов на карте.
     */
    public final SearchManager getSearchManager() {
        if (state != State.INITIALIZED) {
            return null;
        }

        if (searchManager == null) {
            searchManager = new SearchManager();
        }
        return searchManager;
    }

    /**
     * Менеджер для работы с картой.
     * @return Менеджер для работы с картой.
     */
    public final MapManager getMapManager() {
        if (state != State.INITIALIZED) {
            return null;
        }

        if (mapManager == null) {
            mapManager = new MapManager(navigationSystem);
        }
        return mapManager;
    }

    /**
     * Менеджер для работы с геопозицией.
     * @return Менеджер для работы с геопозицией.
     */
    public final PositionManager getPositionManager() {
        if (state != State.INITIALIZED) {
            return null;
        }

        if (positionManager == null) {
            positionManager = new PositionManager(navigationSystem);
        }
        return positionManager;
    }

    // Internal methods.
    private void onSdkInitializationStarted() {
        state = State.INITIALIZING;
        initializationFailureReason = null;
        notifySdkStateChanged();
    }

    private void onSdkInitializationSucceeded() {
        state = State.INITIALIZED;
        initializationFailureReason = null;
        notifySdkStateChanged();
    }

    private void onSdkInitializationFailed(InitializationFailureReason reason) {
        state = State.INITIALIZATION_FAILED;
        initializationFailureReason = reason;
        notifySdkStateChanged();
    }

    private void onSdkDeinitialized() {
        state = State.UNINITIALIZED;
        initializationFailureReason = null;
        notifySdkStateChanged();
    }

    private void notifySdkStateChanged() {
        // The list is copy-on-write, so iteration runs over a snapshot and a listener may add or
        // remove listeners inside its callback without a ConcurrentModificationException.
        for (StateChangeListener listener : stateChangeListeners) {
            listener.onStateChanged(state);
        }
    }

    final void updateCachedPoiCategories() {
        // The map is cleared first, so ids missing from the new native list do not stay behind.
        // With duplicate ids, the last category in the array wins.
        idPoiCategoryMap.clear();
        cachedPoiCategories = GetPoiCategories();
        for (PoiCategory category : cachedPoiCategories) {
            idPoiCategoryMap.put(category.getId(), category);
        }
    }

    private static String getApiKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, and getString returns
            // null when the key is absent. Either way startSdkInitialization reports
            // API_KEY_NOT_SPECIFIED.
            return appInfo.metaData != null ? appInfo.metaData.getString(API_KEY_META_DATA_NAME) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private native PoiCategory[] GetPoiCategories();

    /**
     * Состояния SDK.
     */
    public enum State {
        /**
         * SDK непроинициализирован.
         */
        UNINITIALIZED,
        /**
         * SDK в данный момент инициализируется.
         */
        INITIALIZING,
        /**
         * SDK проинициализирован.
         */
        INITIALIZED,
        /**
         * Произошла ошибка при инициализации SDK.
         */
        INITIALIZATION_FAILED
    }

    /**
     * Причина, по которой не удалось проинициализировать SDK.
     */
    public enum InitializationFailureReason {
        UNKNOWN_ERROR,
        NOT_ENOUGH_SPACE,
        RESOURCES_CORRUPTED,
        API_KEY_NOT_SPECIFIED;

        /**
         * Any error value not listed here maps to UNKNOWN_ERROR.
         */
        static InitializationFailureReason fromControlInitializedError(ValsarenControl.ControlInitializationError error) {
            switch (error) {
                case NotEnoughSpace:
                    return NOT_ENOUGH_SPACE;
                case ResourcesCorrupted:
                    return RESOURCES_CORRUPTED;
                case UnknownError:
                default:
                    return UNKNOWN_ERROR;
            }
        }
    }

    /**
     * Интерфейс обработки изменения состояния SDK.
     */
    public interface StateChangeListener {
        /**
         * Обработчик события изменение состояния SDK.
         * @param newState Новое состояние.
         */
        void onStateChanged(State newState);
    }

    /**
     * Интерфейс обработки события смены дневного и ночного режима на карте.
     */
    public interface DayNightChangeListener {
        /**
         * Смена дневного и ночного режима на карте.
         * @param isNightMode Новый режим: ночной (true) или дневной (false).
         */
        void onDayNightChanged(boolean isNightMode);
    }

    /**
     * Интерфейс обработки обновления категорий объектов.
     */
    public interface PoiCategoriesListener {
        /**
         * Обработчик события обновления категорий объектов.
         */
        void onPoiCategoriesUpdated();
    }

    /**
     * Класс с параметрами конфигурации для инициализации SDK.
     */
    public static final class ConfigurationSettings {
        final String innerFilesPath;
        final String offlineMapsPath;
        final String customResourcesPath;
        final String urlForTrafficServer;
        final boolean clearMapCacheOnDisk;
        final boolean useOnlineBetaMaps;

        /**
         * Values are copied out of the builder, so changing the builder later does not affect
         * settings already built.
         */
        ConfigurationSettings(Builder builder) {
            this.innerFilesPath = builder.innerFilesPath;
            this.customResourcesPath = builder.customResourcesPath;
            this.clearMapCacheOnDisk = builder.clearMapCacheOnDisk;
            this.urlForTrafficServer = builder.urlForTrafficServer;
            this.useOnlineBetaMaps = builder.useOnlineBetaMaps;
            this.offlineMapsPath = builder.offlineMapsPath;
        }

        /**
         * Путь к внутренним файлам SDK.
         * @return Путь к внутренним файлам SDK.
         */
        public final String getInnerFilesPath() {
            return innerFilesPath;
        }

        /**
         * Путь к папке с офлайн картами.
         * @return Путь к папке с офлайн картами.
         */
        public final String getOfflineMapsPath() {
            return offlineMapsPath;
        }

        /**
         * Путь к внешним (кастомным) ресурсам.
         * @return Путь к внешним (кастомным) ресурсам.
         */
        public final String getCustomResourcesPath() {
            return customResourcesPath;
        }

        /**
         * All six fields take part, since initSdkAsync relies on this comparison to decide whether
         * a second call needs a new initialization.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ConfigurationSettings that = (ConfigurationSettings) o;

            if (clearMapCacheOnDisk != that.clearMapCacheOnDisk) return false;
            if (useOnlineBetaMaps != that.useOnlineBetaMaps) return false;
            if (innerFilesPath != null ? !innerFilesPath.equals(that.innerFilesPath) : that.innerFilesPath != null)
                return false;
            if (offlineMapsPath != null ? !offlineMapsPath.equals(that.offlineMapsPath) : that.offlineMapsPath != null)
                return false;
            if (customResourcesPath != null ? !customResourcesPath.equals(that.customResourcesPath) : that.customResourcesPath != null)
                return false;
            return urlForTrafficServer != null ? urlForTrafficServer.equals(that.urlForTrafficServer) : that.urlForTrafficServer == null;

        }

        @Override
        public final int hashCode() {
            // Kept consistent with equals. With all paths and the URL null, only
            // clearMapCacheOnDisk true gives 1, then 1*31 = 31, then 31*31 = 961.
            int result = innerFilesPath != null ? innerFilesPath.hashCode() : 0;
            result = 31 * result + (offlineMapsPath != null ? offlineMapsPath.hashCode() : 0);
            result = 31 * result + (customResourcesPath != null ? customResourcesPath.hashCode() : 0);
            result = 31 * result + (clearMapCacheOnDisk ? 1 : 0);
            result = 31 * result + (urlForTrafficServer != null ? urlForTrafficServer.hashCode() : 0);
            result = 31 * result + (useOnlineBetaMaps ? 1 : 0);
            return result;
        }

        /**
         * Билдер параметров конфигурации для инициализации SDK. Используется для более удобного пошагового создания настроек.
         */
        public static final class Builder {
            String innerFilesPath;
            String offlineMapsPath;
            String customResourcesPath;
            String urlForTrafficServer;
            boolean clearMapCacheOnDisk;
            boolean useOnlineBetaMaps;

            public Builder() {
            }

            /**
             * Путь на диске к внутренним файлам.
             * @param innerFilesPath Путь к внутренним файлам.
             * @return Собственный билдер.
             */
            public final Builder setInnerFilesPath(String innerFilesPath) {
                this.innerFilesPath = innerFilesPath;
                return this;
            }

            /**
             * Путь на диске к офлайн картам.
             * @param offlineMapsPath Путь на диске к офлайн картам.
             * @return Собственный билдер.
             */
            public final Builder setOfflineMapsPath(String offlineMapsPath) {
                this.offlineMapsPath = offlineMapsPath;
                return this;
            }

            public final Builder setCustomResourcesPath(String customResourcesPath) {
                this.customResourcesPath = customResourcesPath;
                return this;
            }

            /**
             * Очистка кэша карты на диске при инициализации.
             * @return Собственный билдер.
             */
            public final Builder clearMapCacheOnDisk() {
                // The flag can only be switched on; turning it off again needs a fresh Builder.
                this.clearMapCacheOnDisk = true;
                return this;
            }

            /**
             * URL сервера дорожных событий (пробки, происшествия, ремонтные работы и т.п.).
             * @param urlForTrafficServer URL сервера дорожных событий.
             * @return Собственный билдер.
             */
            public final Builder setUrlForTrafficServer(String urlForTrafficServer) {
                this.urlForTrafficServer = urlForTrafficServer;
                return this;
            }

            /**
             * Использовать онлайновые "бета"-карты.
             * @param useOnlineBetaMaps Флаг, отвечающий за использование онлайновых "бета"-карт.
             * @return Собственный билдер.
             */
            public final Builder setUseOnlineBetaMaps(boolean useOnlineBetaMaps) {
                this.useOnlineBetaMaps = useOnlineBetaMaps;
                return this;
            }

            /**
             * Получить объект настроек для данного билдера в последнем состоянии.
             * @return Настройки для инициализации SDK.
             */
            public final ConfigurationSettings build() {
                return new ConfigurationSettings(this);
            }
        }
    }

    /**
     * The application context is left out of equals and hashCode, so only the settings and the API
     * key decide whether two requests are the same.
     */
    static final class InitializationParameters {
        final ConfigurationSettings configurationSettings;
        final Context applicationContext;
        final String apiKey;

        InitializationParameters(ConfigurationSettings configurationSettings, Context applicationContext, String apiKey) {
            this.configurationSettings = configurationSettings;
            this.applicationContext = applicationContext;
            this.apiKey = apiKey;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            InitializationParameters that = (InitializationParameters) o;

            if (configurationSettings != null ? !configurationSettings.equals(that.configurationSettings) : that.configurationSettings != null)
                return false;
            return apiKey != null ? apiKey.equals(that.apiKey) : that.apiKey == null;

        }

        @Override
        public final int hashCode() {
            int result = configurationSettings != null ? configurationSettings.hashCode() : 0;
            result = 31 * result + (apiKey != null ? apiKey.hashCode() : 0);
            return result;
        }
    }

    static final class ControlEventListener implements ValsarenControl$ControlEventListener {

        final Sdk sdk;

        ControlEventListener(Sdk sdk) {
            this.sdk = sdk;
        }

        @Override
        public final void onResourcesPreparationStarted() {
        }

        @Override
        public final void onResourcesPreparationFinished() {
        }

        @Override
        public final void onSettingsUpdated() {
        }

        @Override
        public final void onControlInitialized() {
            // Both initialization outcomes are forwarded to the SDK state machine; the other
            // control events are not used.
            sdk.onNavigationSystemInitialized();
        }

        @Override
        public final void onControlInitializationFailed(ValsarenControl.ControlInitializationError error) {
            sdk.onNavigationSystemInitializationFailed(error);
        }
    }

    static final class HudEventsListener implements ValsarenControl$HudEventsListener {

        final Sdk sdk;

        HudEventsListener(Sdk sdk) {
            this.sdk = sdk;
        }

        @Override
        public final void onIsGpsEnabledChanged(boolean isGpsEnabled) {
        }

        @Override
        public final void onIsNightModeChanged(boolean isNightMode) {
            // The listener list is copy-on-write, so listeners may unregister during the callback.
            for (DayNightChangeListener listener : sdk.dayNightChangeListeners) {
                listener.onDayNightChanged(isNightMode);
            }
        }

        @Override
        public final void onCountryIso3CodeChanged(String countryIso3Code) {
        }

        @Override
        public final void onNavigationInfoUpdated() {
        }

        @Override
        public final void onShouldDrawTrafficOnMapChanged(boolean shouldDrawTrafficOnMap) {
        }

        @Override
        public final void onIsReroutingChanged(boolean isRerouting) {
        }

        @Override
        public final void onIsSecondaryDisplayConnectedChanged(boolean isSecondaryDisplayConnected) {
        }
    }

    static final class PoiEventListener implements ValsarenControl$PoiEventListener {
        final Sdk sdk;

        PoiEventListener(Sdk sdk) {
            this.sdk = sdk;
        }

        @Override
        public final void onPoiCategoriesUpdated() {
            // The cache is refreshed before listeners are notified, so getPoiCategories and
            // getPoiCategory already return the new data inside their callbacks.
            sdk.updateCachedPoiCategories();

            for (PoiCategoriesListener listener : sdk.poiCategoriesListeners) {
                listener.onPoiCategoriesUpdated();
            }
        }
    }
}
