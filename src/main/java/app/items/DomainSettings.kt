package app.items

// The service's domains, from the host of the API's default base URL (https://api.service.example/).
object DomainSettings {

    const val mainDomain = "service.example"

    const val secondaryDomain = "service.example"

    fun getGraphDomain(): String = mainDomain
}
