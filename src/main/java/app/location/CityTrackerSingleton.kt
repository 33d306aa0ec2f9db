package app.location

/**
 * The one place a located city is handed to for upload: save sends it to the server.
 */
class CityTrackerSingleton private constructor() {

    suspend fun save(uploadCity: UploadCity) {
        uploadCity.upload()
    }

    companion object {
        val instance = CityTrackerSingleton()
    }
}
