package app.config

// The settings object FormatUtils may be built with; it reads nothing from it.
class Settings
